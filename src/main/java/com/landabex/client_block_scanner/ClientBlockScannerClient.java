/*
 * Scans a box of blocks around the local player on a fixed tick interval for blocks whose
 * lowercased names appear in the configured name set, then outlines and lists them. The player
 * tick handler adds matching positions to a shared tracked set and flags each new one. The GUI
 * pre-render handler announces flagged positions once, prunes positions that are unloaded or whose
 * block name no longer matches, and draws a sorted list of distances and directions. The
 * level-stage handler draws a coloured wireframe box around each tracked position that shows
 * through other blocks. All tracking state lives in static collections keyed by block position,
 * and logout empties them.
 */
package com.landabex.client_block_scanner;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.OutlineBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;

import org.lwjgl.opengl.GL11;
import org.slf4j.Logger;

/**
 * Loaded only on the client distribution; its instance methods receive game events because the
 * constructor registers the instance on the game event bus.
 */
@Mod(value = ClientBlockScanner.MODID, dist = Dist.CLIENT)
public class ClientBlockScannerClient
{
	
	/**
	 * Label and key text used below: the direction labels are returned by the vector classifiers,
	 * and the two entity-key parts are matched in isCobblemon.
	 */
	private static final String SHINY = "shiny";
	private static final String POKEMON = "pokemon";
	private static final String COBBLEMON = "cobblemon";
	private static final String DOWN = "down";
	private static final String UP = "up";
	/**
	 * Returned by both classifiers when no candidate vector was chosen.
	 */
	private static final String NULL = "(null)";
	private static final String SOUTH_WEST = "south-west";
	private static final String SOUTH_EAST = "south-east";
	private static final String NORTH_WEST = "north-west";
	private static final String NORTH_EAST = "north-east";
	private static final String WEST = "west";
	private static final String SOUTH = "south";
	private static final String EAST = "east";
	private static final String NORTH = "north";
	
    private static final Logger LOGGER = LogUtils.getLogger();

    public ClientBlockScannerClient(IEventBus modEventBus, ModContainer modContainer)
    {
        // Registering the instance, not the class, is what lets the non-static handlers below
        // receive game events.
        NeoForge.EVENT_BUS.register(this);

        // Config values are read through static fields, and two handlers below return early until
        // SPEC reports it is loaded.
        modContainer.registerConfig(ModConfig.Type.COMMON, ClientBlockScannerConfig.SPEC);
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

	/**
	 * Positions currently tracked; the maps below get entries only for positions in this set.
	 */
	private static Set<BlockPos> trackedBlockPos = new HashSet<>();
	/**
	 * Block name per position, filled lazily by getDisplayName and cleared as a whole at the cache
	 * cleanup interval during scans.
	 */
	private static Map<BlockPos, String> cachedDisplayNames = new HashMap<>();
	/**
	 * True from the moment the scan adds a position until the overlay has announced it, and false
	 * after that.
	 */
	private static Map<BlockPos, Boolean> newlyAdded = new HashMap<>();
	
	/**
	 * Per-position flags that add "Shiny " and "Legendary " prefixes to the announcement text.
	 */
	private static class ShinyInfo {
		boolean isTrackedShiny = false;
		boolean isTrackedLegendary = false;
	}
	private static Map<BlockPos, ShinyInfo> shinyInfo = new HashMap<>();
	
	/**
	 * Cached variant used for box colours, announcements and list rows.
	 */
	private static String getDisplayName(BlockPos pos) {
		return getDisplayName(pos, true);
	}
	/**
	 * Checks the cache first unless useCache is false. On a miss, or when the cache is bypassed,
	 * it reads the block's current name from the level and stores it, so a bypassed call also
	 * refreshes the cache. Returns null only when no level is loaded.
	 */
	private static String getDisplayName(BlockPos pos, boolean useCache) {
		Level level = Minecraft.getInstance().level;
        if (level != null) {
        	BlockState state = level.getBlockState(pos);
        	String cached = null;
        	if (useCache) {
    			cached = cachedDisplayNames.get(pos);
    		}
    		if (cached == null) {
    			cached = state.getBlock().getName().getString();
    			cachedDisplayNames.put(pos, cached);
    		}
    		return cached;
        }
        return null;
	}
	
	
	@net.neoforged.bus.api.SubscribeEvent
	public void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
		LOGGER.debug(ClientBlockScannerConfig.LOG_PREFIX + "Client logout");
		trackedBlockPos.clear();
		cachedDisplayNames.clear();
		newlyAdded.clear();
		shinyInfo.clear();
	}
	
	/**
	 * Line render type with depth testing off, alpha blending on, culling off and a line width of
	 * 3, so the outlines show through the blocks in between.
	 */
	public static RenderType SCANNER_LINE = RenderType.create("scanner_line",
            DefaultVertexFormat.POSITION_COLOR_NORMAL, VertexFormat.Mode.LINES, 256, false, false,
            RenderType.CompositeState.builder()
            		.setShaderState(RenderType.RENDERTYPE_LINES_SHADER)
                    .setDepthTestState(RenderStateShard.NO_DEPTH_TEST)
                    .setTransparencyState(new RenderStateShard.TransparencyStateShard("scanner_line", () -> {
                        RenderSystem.enableBlend();
                        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
                    }, () -> {
                        RenderSystem.disableBlend();
                    }))
                    .setCullState(RenderType.NO_CULL)
                    .setLineState(new RenderStateShard.LineStateShard(OptionalDouble.of(3.0F)))
                    .createCompositeState(false));
	
	@net.neoforged.bus.api.SubscribeEvent
    public void onRenderWorld(RenderLevelStageEvent event) {
		if (Minecraft.getInstance().player == null) {
			return;
		}
		if (!ClientBlockScannerConfig.render3dBox) {
			return;
		}
		
		// The event fires once per stage, so limiting drawing to one stage keeps each box from
		// being drawn several times per frame.
		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS) {
			event.getPoseStack().pushPose();
			var camPos = event.getCamera().getPosition();
			// The boxes are given in world coordinates, so shifting the pose by the negative
			// camera position makes them relative to the camera.
			event.getPoseStack().translate(-camPos.x, -camPos.y, -camPos.z);
			
			OutlineBufferSource outlineBuffer = Minecraft.getInstance().renderBuffers().outlineBufferSource();
			
			GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glEnable(GL11.GL_LINE_SMOOTH);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            // Side length of each box; because the corner is the block's minimum corner, the box
            // covers exactly one block.
            float boxSize = 1.0f;
			
			
            Minecraft.getInstance().gameRenderer.setRenderBlockOutline(true);
            GameRenderer.getRendertypeLinesShader().COLOR_MODULATOR.set(0.0F);
            RenderSystem.setShader(GameRenderer::getRendertypeLinesShader);
            RenderSystem.depthFunc(GL11.GL_ALWAYS);
            RenderSystem.disableCull();
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
			
			// Each box's colour comes from the cached name, so identical blocks share one colour
			// from frame to frame.
			for (BlockPos pos : trackedBlockPos) {
				
				String displayName = getDisplayName(pos);
				
				// box colour is derived from the block name so equal blocks share a colour
				int hashCode = displayName.hashCode();
				
				// Bits 0-7 of the hash give red, bits 8-15 green and bits 16-23 blue, each floored
				// at 0.25 so no channel gets close to black. For example, a hash of 0x00C08040
				// gives r = 64/255 ≈ 0.251, g = 128/255 ≈ 0.502 and b = 192/255 ≈ 0.753. Negative
				// hashes work too, since the masks never use the top byte.
				float r = ((hashCode & 0x000000FF)) / 255.0f;
				if (r < 0.25f) {
					r = 0.25f;
				}
				float g = ((hashCode & 0x0000FF00) >> 8) / 255.0f;
				if (g < 0.25f) {
					g = 0.25f;
				}
				float b = ((hashCode & 0x00FF0000) >> 16) / 255.0f;
				if (b < 0.25f) {
					b = 0.25f;
				}
				float alpha = 1.0f;
				
				// getCenter is the block's centre, so subtracting 0.5 on each axis gives its
				// minimum corner.
				Vec3 loc = pos.getCenter().add(-0.5, -0.5, -0.5);
				LevelRenderer.renderLineBox(event.getPoseStack(), outlineBuffer.getBuffer(SCANNER_LINE), loc.x, loc.y, loc.z, loc.x + boxSize, loc.y + boxSize, loc.z + boxSize, r, g, b, alpha);
			}
			
            // Restores depth testing, depth writes and culling to their usual state once the boxes
            // are queued.
            RenderSystem.depthFunc(GL11.GL_LEQUAL);
            RenderSystem.enableCull();
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
			
			event.getPoseStack().popPose();
			
	        GL11.glEnable(GL11.GL_DEPTH_TEST);
	        GL11.glDisable(GL11.GL_BLEND);
	        GL11.glDisable(GL11.GL_LINE_SMOOTH);
		}
	}

	@net.neoforged.bus.api.SubscribeEvent
	public void onLivingTick(LivingBreatheEvent event) {
		// Config fields are not meaningful until the spec has loaded.
		if (!ClientBlockScannerConfig.SPEC.isLoaded()) {
			return;
		}
		if (Minecraft.getInstance().player == null) {
			return;
		}
		var living = event.getEntity();
		if (living.level().isClientSide) {
			if (living == Minecraft.getInstance().player) {
				
				// Scans only on ticks that are multiples of scanFreqTicks, which must therefore be
				// nonzero, since it is used as a divisor.
				if (living.tickCount % ClientBlockScannerConfig.scanFreqTicks != 0) {
					return;
				}
				
				
				if (ClientBlockScannerConfig.entityNameSet.isEmpty()) {
					return;
				}
				// A zero or negative width or height turns scanning off entirely.
				if (ClientBlockScannerConfig.scanWidth <= 0 || ClientBlockScannerConfig.scanHeight <= 0) {
					return;
				}
				
				// This check runs only on scan ticks, so the cache clears on ticks that are
				// multiples of both values. With scanFreqTicks 20 and an interval of 30, it clears
				// at ticks 60, 120 and so on.
				if (living.tickCount % ClientBlockScannerConfig.blockNameCacheCleanupInterval == 0) {
					cachedDisplayNames.clear();
				}
				
				String displayNameLower = null;
				var player = Minecraft.getInstance().player;
				
        		
        		int scanWidth = ClientBlockScannerConfig.scanWidth;
        		int scanHeight = ClientBlockScannerConfig.scanHeight;
        		
        		// The loops run from -half to +half inclusive, so an odd size is exact and an even
        		// size grows by one. Width 5 and height 3 scan 5 × 5 × 3 = 75 blocks, and width 4
        		// also scans 5 columns per axis.
        		int scanHalfWidth = scanWidth / 2;
        		int scanHalfHeight = scanHeight / 2;
        		
        		BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos();
        		
        		for (int x = -scanHalfWidth; x <= scanHalfWidth; ++x) {
        			for (int y = -scanHalfHeight; y <= scanHalfHeight; ++y) {
        				for (int z = -scanHalfWidth; z <= scanHalfWidth; ++z) {
        					
        					Level level = Minecraft.getInstance().player.level();
        					if (level != null) {
        						
        						// One mutable position is reused for every cell so no position is
        						// allocated per block; it is reset from the player's block
        						// position before each offset is applied.
        						scanPos.set(player.blockPosition()).move(x, y, z);
        						
        						BlockState state = level.getBlockState(scanPos);
        						if (state == null) {
        							continue;
        						}
        						
        						String blockName = state.getBlock().getName().getString();
        						// Matching uses the lowercased display name, so entries in
        						// entityNameSet must be lowercase to match.
        						displayNameLower = blockName.toLowerCase();
        						if (ClientBlockScannerConfig.entityNameSet != null && 
    									ClientBlockScannerConfig.entityNameSet.contains(displayNameLower)) {
    								
    								ShinyInfo info = new ShinyInfo();
    								info.isTrackedShiny = false;
    								// Copies the mutable position, since storing scanPos itself
    								// would let the next move change a key already in the set.
    								BlockPos toTrack = new BlockPos(scanPos);
    								// add returns false for a position that is already tracked, so
    								// a block found again on a later scan is neither flagged again
    								// nor announced again.
    								if (trackedBlockPos.add(toTrack)) {
    									shinyInfo.put(toTrack, info);
    									newlyAdded.put(toTrack, true);
    								}
    							}
        					}
        					
        				}
        			}
        		}
			}
		}
	}
	
	/**
	 * Builds the "... detected!" text with an optional "Legendary " prefix followed by an optional
	 * "Shiny " prefix. It always logs the text at debug level and, if configured, sends it as a
	 * system message and plays a bell sound at volume 3 and pitch 1.5.
	 */
	private void logAndAnnounce(BlockPos pos, String displayNameText, ShinyInfo info) {
		String lPrefix = "";
		String sPrefix = "";
		if (info != null) {
			if (info.isTrackedShiny) {
				sPrefix = "Shiny ";
			}
			if (info.isTrackedLegendary) {
				lPrefix = "Legendary ";
			}
		}
		
		String detectedString = lPrefix + sPrefix + displayNameText + " detected!";
		LOGGER.debug(ClientBlockScannerConfig.LOG_PREFIX + detectedString);
		
		if (ClientBlockScannerConfig.showSystemTextOnDiscovery) {
			Minecraft.getInstance().player.sendSystemMessage(Component.literal(detectedString));
		}
		if (ClientBlockScannerConfig.playSoundOnDiscovery) {
			Minecraft.getInstance().player.playSound(SoundEvents.BELL_BLOCK, 3.0f, 1.5f);
		}
	}
	
	/**
	 * Returns true only when the entity type's registry key has namespace "cobblemon" and path
	 * "pokemon"; a null key gives false.
	 */
	private boolean isCobblemon(LivingEntity living) {
		var loc = BuiltInRegistries.ENTITY_TYPE.getKey(living.getType());
		if (loc != null) {
			var namespace = loc.getNamespace();
			var path = loc.getPath();
			if (namespace != null && path != null) {
				if (loc.getNamespace().charAt(0) == 'c' && loc.getPath().charAt(0) == 'p') {
					//this if statement is to reduce repetitive usage of .equals() since the entity could be anything
					if (COBBLEMON.equals(namespace) && POKEMON.equals(path)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Unit candidates in Minecraft's axis convention, where north is negative z and east is
	 * positive x. The diagonals are normalized so they compete fairly in the dot-product
	 * comparison.
	 */
	private static Vec3 NORTH_VEC = new Vec3(0, 0, -1);
	private static Vec3 EAST_VEC = new Vec3(1, 0, 0);
	private static Vec3 SOUTH_VEC = new Vec3(0, 0, 1);
	private static Vec3 WEST_VEC = new Vec3(-1, 0, 0);
	private static Vec3 UP_VEC = new Vec3(0, 1, 0);
	private static Vec3 DOWN_VEC = new Vec3(0, -1, 0);
	private static Vec3 NE_VEC = new Vec3(1, 0, -1).normalize();
	private static Vec3 NW_VEC = new Vec3(-1, 0, -1).normalize();
	private static Vec3 SE_VEC = new Vec3(1, 0, 1).normalize();
	private static Vec3 SW_VEC = new Vec3(-1, 0, 1).normalize();

	
	private static List<Vec3> horz = 
			List.of(NORTH_VEC, EAST_VEC, SOUTH_VEC, WEST_VEC);
	private static List<Vec3> horzInterCardinal = 
			List.of(NORTH_VEC, EAST_VEC, SOUTH_VEC, WEST_VEC,
					NE_VEC, NW_VEC, SE_VEC, SW_VEC);
	private static List<Vec3> vert = 
			List.of(UP_VEC, DOWN_VEC);
	
	
	
	/**
	 * Picks the candidate with the largest dot product with the normalized input, which is the
	 * candidate at the smallest angle. The candidates have no y component, so the vertical part of
	 * the input does not affect the choice. For (3, 0, -1), north scores 0.316, east 0.949 and
	 * north-east about 0.894, so the result is "east" even with diagonals on. For (1, 0, -1),
	 * north-east scores 1 and wins.
	 */
	private String getVectorDirection(Vec3 input, boolean interCardinal) {
		Vec3 dir = input.normalize();
		
		Vec3 chosenHorzVec = null;
		// Starts below -1, the smallest possible dot product of two unit vectors, so the first
		// candidate is always taken. Ties keep the earlier candidate because the comparison is
		// strict.
		double dotMax = -2.0;
		List<Vec3> iterList = horz;
		if (interCardinal) {
			iterList = horzInterCardinal;
		}
		for (var horzVec : iterList) {
			double dot = dir.dot(horzVec);
			if (dot > dotMax) {
				dotMax = dot;
				chosenHorzVec = horzVec;
			}
		}
		
		// Candidates are matched by reference to the static vectors, which works because the
		// chosen vector is taken from the candidate list itself.
		if (chosenHorzVec == NORTH_VEC) {
			return NORTH;
		} else if (chosenHorzVec == EAST_VEC) {
			return EAST;
		} else if (chosenHorzVec == SOUTH_VEC) {
			return SOUTH;
		} else if (chosenHorzVec == WEST_VEC) {
			return WEST;
		}
		
		if (chosenHorzVec == NE_VEC) {
			return NORTH_EAST;
		} else if (chosenHorzVec == NW_VEC) {
			return NORTH_WEST;
		} else if (chosenHorzVec == SE_VEC) {
			return SOUTH_EAST;
		} else if (chosenHorzVec == SW_VEC) {
			return SOUTH_WEST;
		}
		
		return NULL;
	}
	
	/**
	 * Returns "up" when the y component is positive and "down" when it is negative. When y is
	 * exactly 0, both dot products are 0 and the strict comparison keeps "up", the first entry.
	 */
	private String getVerticalVectorDirection(Vec3 input) {
		Vec3 dir = input.normalize();
		
		Vec3 chosenVertVec = null;
		double dotMax = -2.0;
		for (var vertVec : vert) {
			double dot = dir.dot(vertVec);
			if (dot > dotMax) {
				dotMax = dot;
				chosenVertVec = vertVec;
			}
		}
		
		if (chosenVertVec == UP_VEC) {
			return UP;
		} else if (chosenVertVec == DOWN_VEC) {
			return DOWN;
		}
		
		return NULL;
	}
	
	
	/**
	 * One row of the tracker list: the position, its name, the offset from the player and the
	 * rounded distances.
	 */
	private static class TrackedEntity {
    	BlockPos entity;
    	public String name;
    	public Vec3 vecTo;
		public int horzDistance;
		public int vertDistance;
		public int distance;
    }
	
	
	/**
	 * Drops tracked positions whose chunk is no longer loaded, and positions whose block name,
	 * read fresh without the cache, is no longer in entityNameSet, for example after the block was
	 * broken. Positions are collected first and removed after the loop, because removing from the
	 * set while iterating over it would throw ConcurrentModificationException.
	 */
	public static void cleanupUntrackedEntities() {
		if (trackedBlockPos == null || trackedBlockPos.isEmpty()) {
			return;
		}
		
		List<BlockPos> toRemove = new ArrayList<>();
		for (var tracked : trackedBlockPos) {
			if (!Minecraft.getInstance().level.isLoaded(tracked)) {
				toRemove.add(tracked);
				continue;
			}
			String displayNameText = getDisplayName(tracked, false);
			String displayNameLower = displayNameText.toLowerCase();
			if (ClientBlockScannerConfig.entityNameSet != null && 
					!ClientBlockScannerConfig.entityNameSet.contains(displayNameLower)) {
				toRemove.add(tracked);
			}
		}
		
		if (!toRemove.isEmpty()) {
			for (var pos : toRemove) {
				untrackEntity(pos);
			}
		}
	}
	
	
	private static class OwnedPokemonInfo {
		boolean isPlayerOwned = false;
	}
	
	@SuppressWarnings("unused")
	private static class IsCobbleInfo {
		boolean isCobble = false;
		boolean canAnnounce = false;
	}
	
	private static int ANNOUNCE_DELAY_TIME_TICKS = 1;
	
	@SubscribeEvent
    public void renderOverlayEvent(RenderGuiEvent.Pre overlayEvent) {
		if (!ClientBlockScannerConfig.SPEC.isLoaded()) {
			return;
		}
		if (trackedBlockPos == null || trackedBlockPos.isEmpty()) {
			return;
		}
		
		for (var tracked : trackedBlockPos) {
			// Setting the flag to false right after announcing means each position is announced
			// once, however many frames follow.
			if (Boolean.TRUE.equals(newlyAdded.get(tracked))) {
				ShinyInfo info = shinyInfo.get(tracked);
				logAndAnnounce(tracked, getDisplayName(tracked), info);
				newlyAdded.put(tracked, false);
			}
		}
		
		
		// With the list not drawn, the removal below is skipped, so changed or unloaded blocks are
		// untracked here instead.
		if (!ClientBlockScannerConfig.showTrackerList) {
			cleanupUntrackedEntities();
			return;
		}
		// While any screen is open the list is hidden, but pruning still happens.
		if (ClientBlockScannerConfig.hideDuringScreens) {
			if (Minecraft.getInstance().screen != null) {
				cleanupUntrackedEntities();
				return;
			}
		}
				
		float verticalSpacing = ClientBlockScannerConfig.trackerYSpacing;
		if (trackedBlockPos == null || trackedBlockPos.isEmpty()) {
			return;
		}
		Vec3 playerPos = Minecraft.getInstance().player.position();

		float verticalPos = ClientBlockScannerConfig.trackerYLocation;
		float xPos = ClientBlockScannerConfig.trackerXLocation;
		int guiWidth = Minecraft.getInstance().getWindow().getGuiScaledWidth();
		int guiHeight = Minecraft.getInstance().getWindow().getGuiScaledHeight();
		
		// Pushed after the last early return, so every path that reaches this point also reaches
		// the matching pop at the end.
		overlayEvent.getGuiGraphics().pose().pushPose();
		float textScale = ClientBlockScannerConfig.trackerTextScale;
		// Scaling the pose also scales the anchor point, and the translation below moves it back
		// so the list's top-left corner stays at trackerXLocation and trackerYLocation of the
		// screen. For a GUI 400 wide with xPos 0.25 and scale 0.5: unscaled 100, scaled 50,
		// translate (100 − 50) / 0.5 = 100, and 0.5 × (100 + 100) = 100 on screen. Rows still step
		// by trackerYSpacing times the scale.
		if (textScale != 1.0f) {
			overlayEvent.getGuiGraphics().pose().scale(textScale, textScale, 1.0f);
			float unscaledXPos = guiWidth * xPos;
			float scaledXPos = guiWidth * xPos * textScale;
			float xPixelDiff = unscaledXPos - scaledXPos;
			
			float unscaledYPos = guiHeight * verticalPos;
			float scaledYPos = guiHeight * verticalPos * textScale;
			float yPixelDiff = unscaledYPos - scaledYPos;
			
			float positionMult = 1.0f / textScale;
			float xTranslate = xPixelDiff * positionMult;
			float yTranslate = yPixelDiff * positionMult;
			overlayEvent.getGuiGraphics().pose().translate(xTranslate, yTranslate, 0.0f);
		}
		
        List<TrackedEntity> trackerList = new ArrayList<TrackedEntity>();
        List<BlockPos> toRemove = new ArrayList<BlockPos>();
        var level = Minecraft.getInstance().level;
        for (var tracked : trackedBlockPos) {
        	// Removals are only collected here and applied after drawing, because the set is still
        	// being iterated.
        	if (!level.isLoaded(tracked)) {
        		toRemove.add(tracked);
        		continue;
        	}
        	
        	
        	// An uncached read, so a block changed since the scan is detected; it also refreshes
        	// the cached name used for the row.
        	String displayNameText = getDisplayName(tracked, false);
			String displayNameLower = displayNameText.toLowerCase();
			if (ClientBlockScannerConfig.entityNameSet != null && 
					!ClientBlockScannerConfig.entityNameSet.contains(displayNameLower)) {
				toRemove.add(tracked);
				continue;
			}
			
			if (Boolean.TRUE.equals(newlyAdded.get(tracked))) {
				continue;
			}
                	
        	OwnedPokemonInfo ownedInfo = new OwnedPokemonInfo();
        	if (ownedInfo.isPlayerOwned) {
        		continue;
        	}
                	
        	// Offsets are measured from the player's feet to the bottom centre of the block. For
        	// an offset of (3, 2, 4), the row shows 5 blocks horizontally, a vertical distance of
        	// 2 and an overall distance of round(5.39) = 5. The direction is "south-east" with
        	// diagonals on and "south" without them.
        	Vec3 entityPos = tracked.getBottomCenter();
        	Vec3 entityVec = entityPos.subtract(playerPos);
        	int horzDistanceInteger = (int) Math.round(entityVec.horizontalDistance());
        	int vertDistanceInteger = (int) Math.abs(Math.round(entityVec.y));
        	int distanceInteger = (int) Math.round(entityVec.length());
        	
        	// Positions beyond either configured maximum stay tracked but get no row.
        	if (horzDistanceInteger > ClientBlockScannerConfig.trackerHorzMax ||
        			vertDistanceInteger > ClientBlockScannerConfig.trackerVertMax) {
        		continue;
        	}

        	TrackedEntity entry = new TrackedEntity();
        	entry.entity = tracked;
        	entry.name = getDisplayName(tracked);
        	entry.vecTo = entityVec;
        	entry.horzDistance = horzDistanceInteger;
        	entry.vertDistance = vertDistanceInteger;
        	entry.distance = distanceInteger;
                	
        	trackerList.add(entry);
        }
        
        if (trackerList != null && !trackerList.isEmpty()) {
        	if (trackerList.size() > 1) {
        		if (ClientBlockScannerConfig.sortByDistance) {
        			// Nearest first, with ties broken by name; subtracting small non-negative
        			// distances cannot overflow.
        			trackerList.sort((first, second) -> {
            			if (first.distance != second.distance) {
            				return first.distance - second.distance;
            			}
            			return first.name.compareTo(second.name);
            		});
            	} else {
            		trackerList.sort((first, second) -> {
            			return first.name.compareTo(second.name);
            		});
            	}
        	}
        	
        	
        	// The facing line sits above the rows and does not count against
        	// trackerMaxEntityCount.
        	if (ClientBlockScannerConfig.showCurrentFacing) {
        		Vec3 viewVec = Minecraft.getInstance().player.getViewVector(1.0f);
        		var displayText = "Player facing: " + getVectorDirection(viewVec, ClientBlockScannerConfig.showInterCardinals);
                Component component = MutableComponent.create(new PlainTextContents.LiteralContents(displayText)).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFFFFF)));
        		overlayEvent.getGuiGraphics().drawString(Minecraft.getInstance().font, component, (int) (guiWidth * xPos), (int) (guiHeight * verticalPos), 0, true);
            	verticalPos += verticalSpacing;
        	}
        	
        	int entityCounter = 0;
        	for (var entry : trackerList) {
            	++entityCounter;
            	String verticalText = "";
            	// The vertical part appears only when the rounded height difference reaches
            	// trackerVertDistThreshold, giving text such as ", 2 blocks up".
            	if (entry.vertDistance >= ClientBlockScannerConfig.trackerVertDistThreshold) {
            		verticalText = ", " + entry.vertDistance + " blocks " + getVerticalVectorDirection(entry.vecTo);
            	}
            	
            	ShinyInfo info = new ShinyInfo();
            	
            	String sPrefix = "";
            	if (info.isTrackedShiny) {
            		sPrefix = "Shiny ";
            	}
            	
            	String displayText = sPrefix + entry.name + ": " + entry.horzDistance + " blocks " 
            				+ getVectorDirection(entry.vecTo, ClientBlockScannerConfig.showInterCardinals) + verticalText;
            	Component component = MutableComponent.create(new PlainTextContents.LiteralContents(displayText)).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFFFFFF)));
            	overlayEvent.getGuiGraphics().drawString(Minecraft.getInstance().font, component, (int) (guiWidth * xPos), (int) (guiHeight * verticalPos), 0, true);
            	verticalPos += verticalSpacing;
            	
            	// A limit of zero or below means every row is drawn.
            	if (ClientBlockScannerConfig.trackerMaxEntityCount > 0 && entityCounter >= ClientBlockScannerConfig.trackerMaxEntityCount) {
            		break;
            	}
            }
        }
        
        // Applied after the loop; untracking also drops each position's cached name and flags.
        if (!toRemove.isEmpty()) {
	        for (var pos : toRemove) {
	        	untrackEntity(pos);
	        }
        }
        
        overlayEvent.getGuiGraphics().pose().popPose();
    }
	
	/**
	 * Removes a position from the set and from all three maps together, so no map keeps an entry
	 * for an untracked position.
	 */
	private static void untrackEntity(BlockPos pos) {
		trackedBlockPos.remove(pos);
		cachedDisplayNames.remove(pos);
		newlyAdded.remove(pos);
		shinyInfo.remove(pos);
	}
	
	
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
        }
    }
}
