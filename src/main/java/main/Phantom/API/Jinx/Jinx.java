/*
 * Sends chat, action-bar, title, tab-list and particle packets to Bukkit players, renames a
 * player's game profile and writes attribute modifiers into item data. It does all of this by
 * reflection against server classes whose package names contain the running server's version
 * segment. A static block resolves the classes, constructors, methods and fields once. Each send
 * method then casts the player to the craft player class, fetches its handle and connection,
 * builds a packet, sends it, and reports any exception as false. Static factories use one shared
 * instance to build the inner message, event and NBTComp objects, and createMessage turns message
 * parts into the JSON text that sendJSONMessage sends.
 */
package main.Phantom.API.Jinx;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Jinx {

	/**
	 * The one instance made in the static block; it is the enclosing object that the static
	 * factories need to create the inner classes.
	 */
	private static Jinx jinx;

	/**
	 * Reflective handles filled in by the static block. If that block throws, every handle after
	 * the failing step stays null, and the methods that use them fail inside their try blocks and
	 * return false (setNBT returns its input item).
	 */
	private static Constructor<?> PARTICLE_PACKET_CONSTRUCTOR;
	private static Constructor<?> CHAT_PACKET_DOUBLE_CONSTRUCTOR;
	private static Constructor<?> CHAT_PACKET_SINGLE_CONSTRUCTOR;
	private static Constructor<?> TITLE_PACKET_CONSTRUCTOR;
	private static Constructor<?> CHATMESSAGE_CONSTRUCTOR;
	private static Constructor<?> NBTTAGCOMPOUND_CONSTRUCTOR;
	private static Constructor<?> NBTTAGLIST_CONSTRUCTOR;

	private static Class<?> PACKET_CLASS;
	private static Class<?> PARTICLE_PACKET_CLASS;
	private static Class<?> CHAT_PACKET_CLASS;
	private static Class<?> TITLE_PACKET_CLASS;
	private static Class<?> TABBOX_PACKET_CLASS;
	private static Class<?> CHATSERIALIZER_CLASS;
	private static Class<?> CRAFTPLAYER_CLASS;
	private static Class<?> ENTITYPLAYER_CLASS;
	private static Class<?> PLAYERCONNECTION_CLASS;
	private static Class<?> CRAFTITEM_CLASS;
	private static Class<?> ITEMSTACK_CLASS;
	private static Class<?> NBTTAGLIST_CLASS;
	private static Class<?> NBTTAGCOMPOUND_CLASS;
	private static Class<?> NBTBASE_CLASS;
	/**
	 * Lowercased particle names, filled once from the keys of particles; particleNames hands out
	 * this same list object.
	 */
	private static ArrayList<String> listOfParticles = new ArrayList<>();

	private static Class<?> CHATMESSAGE_CLASS;
	private static Class<?> ICHATBASECOMPONENT_CLASS;

	private static Method GETHANDLE_METHOD;
	private static Method SENDPACKET_METHOD;
	private static Method A_METHOD;
	private static Method ASNMSCOPY_METHOD;
	private static Method HASTAG_METHOD;
	private static Method GETTAG_METHOD;
	private static Method SETSTRING_METHOD;
	private static Method SETDOUBLE_METHOD;
	private static Method SETINT_METHOD;
	private static Method ADD_METHOD;
	private static Method SET_METHOD;
	private static Method SETTAG_METHOD;
	private static Method ASBUKKITCOPY_METHOD;

	/**
	 * Maps each lowercased particle enum name to its constant, so getParticle can look names up
	 * without regard to case.
	 */
	private static Map<String, Object> particles = new HashMap<>();
	private static Class<?> PARTICLE_ENUM;
	private static Class<?> TITLEACTION_ENUM;
	private static Field PLAYERCONNECTION_FIELD;
	private static Field HEADER_FIELD;
	private static Field FOOTER_FIELD;
	/**
	 * The title and subtitle constants of the title action enum, chosen by name in the static
	 * block; they stay null if no constant matches.
	 */
	private static Object TITLE;
	private static Object SUBTITLE;
	private static String SERVER_VERSION;

	/**
	 * Five style keys that createMessage writes as false whenever a part or its hover text does
	 * not switch them on.
	 */
	private static String[] styles;

	static {
		try {
			// The version segment is the package component after craftbukkit. in the server class
			// name. For a name like org.bukkit.craftbukkit.X.CraftServer it yields X, which each
			// later Class.forName string uses.
			String name = Bukkit.getServer().getClass().getName();
			SERVER_VERSION = name.substring(name.indexOf("craftbukkit.") + "craftbukkit.".length()).substring(0,
					name.substring(name.indexOf("craftbukkit.") + "craftbukkit.".length()).indexOf("."));
			// Created right after the version is parsed and before any class lookup, so a failed
			// lookup later in this block does not leave the factories without an enclosing
			// instance.
			jinx = new Jinx();
			PACKET_CLASS = Class.forName("net.minecraft.server." + SERVER_VERSION + ".Packet");
			PARTICLE_PACKET_CLASS = Class
					.forName("net.minecraft.server." + SERVER_VERSION + ".PacketPlayOutWorldParticles");
			CHAT_PACKET_CLASS = Class.forName("net.minecraft.server." + SERVER_VERSION + ".PacketPlayOutChat");
			TITLE_PACKET_CLASS = Class.forName("net.minecraft.server." + SERVER_VERSION + ".PacketPlayOutTitle");
			TABBOX_PACKET_CLASS = Class
					.forName("net.minecraft.server." + SERVER_VERSION + ".PacketPlayOutPlayerListHeaderFooter");
			PARTICLE_ENUM = Class.forName("net.minecraft.server." + SERVER_VERSION + ".EnumParticle");
			TITLEACTION_ENUM = Class
					.forName("net.minecraft.server." + SERVER_VERSION + ".PacketPlayOutTitle$EnumTitleAction");

			CRAFTPLAYER_CLASS = Class.forName("org.bukkit.craftbukkit." + SERVER_VERSION + ".entity.CraftPlayer");
			ENTITYPLAYER_CLASS = Class.forName("net.minecraft.server." + SERVER_VERSION + ".EntityPlayer");
			PLAYERCONNECTION_CLASS = Class.forName("net.minecraft.server." + SERVER_VERSION + ".PlayerConnection");
			ICHATBASECOMPONENT_CLASS = Class
					.forName("net.minecraft.server." + SERVER_VERSION + ".IChatBaseComponent");
			CHATMESSAGE_CLASS = Class.forName("net.minecraft.server." + SERVER_VERSION + ".ChatMessage");
			CRAFTITEM_CLASS = Class
					.forName("org.bukkit.craftbukkit." + SERVER_VERSION + ".inventory.CraftItemStack");
			ITEMSTACK_CLASS = Class.forName("net.minecraft.server." + SERVER_VERSION + ".ItemStack");
			NBTTAGCOMPOUND_CLASS = Class.forName("net.minecraft.server." + SERVER_VERSION + ".NBTTagCompound");
			NBTTAGLIST_CLASS = Class.forName("net.minecraft.server." + SERVER_VERSION + ".NBTTagList");
			NBTBASE_CLASS = Class.forName("net.minecraft.server." + SERVER_VERSION + ".NBTBase");
			CHATSERIALIZER_CLASS = Class
					.forName("net.minecraft.server." + SERVER_VERSION + ".IChatBaseComponent$ChatSerializer");

			// Matched by its exact parameter list: the particle enum, a boolean, seven floats, an
			// int and an int array, in the order sendParticle passes them.
			PARTICLE_PACKET_CONSTRUCTOR = PARTICLE_PACKET_CLASS.getConstructor(PARTICLE_ENUM, boolean.class,
					float.class, float.class, float.class, float.class, float.class, float.class, float.class,
					int.class, int[].class);
			CHAT_PACKET_SINGLE_CONSTRUCTOR = CHAT_PACKET_CLASS.getConstructor(ICHATBASECOMPONENT_CLASS);
			CHAT_PACKET_DOUBLE_CONSTRUCTOR = CHAT_PACKET_CLASS.getConstructor(ICHATBASECOMPONENT_CLASS, byte.class);
			// Takes a String plus an Object array; the send methods pass the colour-translated
			// text and an empty array.
			CHATMESSAGE_CONSTRUCTOR = CHATMESSAGE_CLASS.getConstructor(String.class, Object[].class);
			TITLE_PACKET_CONSTRUCTOR = TITLE_PACKET_CLASS.getConstructor(TITLEACTION_ENUM, ICHATBASECOMPONENT_CLASS,
					int.class, int.class, int.class);
			NBTTAGCOMPOUND_CONSTRUCTOR = NBTTAGCOMPOUND_CLASS.getConstructor();
			NBTTAGLIST_CONSTRUCTOR = NBTTAGLIST_CLASS.getConstructor();

			GETHANDLE_METHOD = CRAFTPLAYER_CLASS.getMethod("getHandle");
			SENDPACKET_METHOD = PLAYERCONNECTION_CLASS.getMethod("sendPacket", PACKET_CLASS);
			A_METHOD = CHATSERIALIZER_CLASS.getMethod("a", String.class);
			ASNMSCOPY_METHOD = CRAFTITEM_CLASS.getMethod("asNMSCopy", ItemStack.class);
			HASTAG_METHOD = ITEMSTACK_CLASS.getMethod("hasTag");
			GETTAG_METHOD = ITEMSTACK_CLASS.getMethod("getTag");
			SETSTRING_METHOD = NBTTAGCOMPOUND_CLASS.getMethod("setString", String.class, String.class);
			SETDOUBLE_METHOD = NBTTAGCOMPOUND_CLASS.getMethod("setDouble", String.class, double.class);
			SETINT_METHOD = NBTTAGCOMPOUND_CLASS.getMethod("setInt", String.class, int.class);
			ADD_METHOD = NBTTAGLIST_CLASS.getMethod("add", NBTBASE_CLASS);
			SET_METHOD = NBTTAGCOMPOUND_CLASS.getMethod("set", String.class, NBTBASE_CLASS);
			SETTAG_METHOD = ITEMSTACK_CLASS.getMethod("setTag", NBTTAGCOMPOUND_CLASS);
			ASBUKKITCOPY_METHOD = CRAFTITEM_CLASS.getMethod("asBukkitCopy", ITEMSTACK_CLASS);

			PLAYERCONNECTION_FIELD = ENTITYPLAYER_CLASS.getField("playerConnection");
			// The header and footer fields are declared fields found by these names and made
			// accessible once here, so sendTabBar can assign them on each new packet.
			HEADER_FIELD = TABBOX_PACKET_CLASS.getDeclaredField("a");
			HEADER_FIELD.setAccessible(true);
			FOOTER_FIELD = TABBOX_PACKET_CLASS.getDeclaredField("b");
			FOOTER_FIELD.setAccessible(true);

			// The list copies the key set only after the map is complete, so its order follows the
			// HashMap's iteration order.
			for (Object particle : PARTICLE_ENUM.getEnumConstants()) {
				particles.put(particle.toString().toLowerCase(), particle);
			}
			listOfParticles.addAll(particles.keySet());
			// Only constants whose lowercased name is exactly title or subtitle are kept.
			for (Object title : TITLEACTION_ENUM.getEnumConstants()) {
				if (title.toString().toLowerCase().equals("title")) {
					TITLE = title;
				} else if (title.toString().toLowerCase().equals("subtitle")) {
					SUBTITLE = title;
				}
			}
			styles = new String[] { "bold", "italic", "underlined", "strikethrough", "obfuscated" };

		} catch (Exception e) {
			// A failure is only printed; the class still loads with whatever handles were resolved
			// so far.
			e.printStackTrace();
		}
	}

	/**
	 * Sends one particle packet to this player only, at the location's coordinates narrowed from
	 * double to float. The particle should be a constant from getParticle; an object of another
	 * type makes the constructor call throw, which returns false.
	 */
	public static boolean sendParticle(Player player, Location location, Object particle) {
		try {
			// The cast throws ClassCastException for a Player that is not the craft player class,
			// and such a player yields false here as in the other send methods.
			Object craftPlayer = CRAFTPLAYER_CLASS.cast(player);
			Object entityPlayer = GETHANDLE_METHOD.invoke(craftPlayer);
			Object playerConnection = PLAYERCONNECTION_FIELD.get(entityPlayer);
			// After the coordinates come four zeros, which the reflective call widens to float,
			// then the int 1 and an empty int array.
			Object packet = PARTICLE_PACKET_CONSTRUCTOR.newInstance(particle, true, (float) location.getX(),
					(float) location.getY(), (float) location.getZ(), 0, 0, 0, 0, 1, new int[0]);
			SENDPACKET_METHOD.invoke(playerConnection, packet);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Colour codes written with & are translated, the text is wrapped in a ChatMessage, and the
	 * result goes through the two-argument chat packet constructor with the byte 2.
	 */
	public static boolean sendHotBarMessage(Player player, String msg) {
		try {
			Object craftPlayer = CRAFTPLAYER_CLASS.cast(player);
			Object entityPlayer = GETHANDLE_METHOD.invoke(craftPlayer);
			Object playerConnection = PLAYERCONNECTION_FIELD.get(entityPlayer);
			Object iChatBaseComponent = CHATMESSAGE_CONSTRUCTOR
					.newInstance(new Object[] { ChatColor.translateAlternateColorCodes('&', msg), new Object[0] });
			Object packet = CHAT_PACKET_DOUBLE_CONSTRUCTOR.newInstance(iChatBaseComponent, (byte) 2);
			SENDPACKET_METHOD.invoke(playerConnection, packet);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Both packets are built before either is sent, so a failure while building them, such as a
	 * null title or subtitle in the colour translation, sends nothing. The title packet goes out
	 * before the subtitle packet, and both carry the same fade-in, stay and fade-out values.
	 */
	public static boolean sendFullTitle(Player player, String title, String subTitle, int fadeIn, int stay,
			int fadeOut) {
		try {
			Object craftPlayer = CRAFTPLAYER_CLASS.cast(player);
			Object entityPlayer = GETHANDLE_METHOD.invoke(craftPlayer);
			Object playerConnection = PLAYERCONNECTION_FIELD.get(entityPlayer);
			Object iChatBaseComponentTitle = CHATMESSAGE_CONSTRUCTOR
					.newInstance(new Object[] { ChatColor.translateAlternateColorCodes('&', title), new Object[0] });
			Object iChatBaseComponentSubTitle = CHATMESSAGE_CONSTRUCTOR
					.newInstance(new Object[] { ChatColor.translateAlternateColorCodes('&', subTitle), new Object[0] });
			Object titlePacket = TITLE_PACKET_CONSTRUCTOR.newInstance(TITLE, iChatBaseComponentTitle, fadeIn, stay,
					fadeOut);
			Object subTitlePacket = TITLE_PACKET_CONSTRUCTOR.newInstance(SUBTITLE, iChatBaseComponentSubTitle, fadeIn,
					stay, fadeOut);
			SENDPACKET_METHOD.invoke(playerConnection, titlePacket);
			SENDPACKET_METHOD.invoke(playerConnection, subTitlePacket);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sends only the title packet, with the given timings.
	 */
	public static boolean sendTitle(Player player, String title, int fadeIn, int stay, int fadeOut) {
		try {
			Object craftPlayer = CRAFTPLAYER_CLASS.cast(player);
			Object entityPlayer = GETHANDLE_METHOD.invoke(craftPlayer);
			Object playerConnection = PLAYERCONNECTION_FIELD.get(entityPlayer);
			Object iChatBaseComponentTitle = CHATMESSAGE_CONSTRUCTOR
					.newInstance(new Object[] { ChatColor.translateAlternateColorCodes('&', title), new Object[0] });
			Object titlePacket = TITLE_PACKET_CONSTRUCTOR.newInstance(TITLE, iChatBaseComponentTitle, fadeIn, stay,
					fadeOut);
			SENDPACKET_METHOD.invoke(playerConnection, titlePacket);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sends a title packet with empty text, then the subtitle packet, both carrying the given
	 * timings.
	 */
	public static boolean sendSubTitle(Player player, String subTitle, int fadeIn, int stay, int fadeOut) {
		try {
			Object craftPlayer = CRAFTPLAYER_CLASS.cast(player);
			Object entityPlayer = GETHANDLE_METHOD.invoke(craftPlayer);
			Object playerConnection = PLAYERCONNECTION_FIELD.get(entityPlayer);
			Object iChatBaseComponentTitle = CHATMESSAGE_CONSTRUCTOR.newInstance(new Object[] { "", new Object[0] });
			Object iChatBaseComponentSubTitle = CHATMESSAGE_CONSTRUCTOR
					.newInstance(new Object[] { ChatColor.translateAlternateColorCodes('&', subTitle), new Object[0] });
			Object titlePacket = TITLE_PACKET_CONSTRUCTOR.newInstance(TITLE, iChatBaseComponentTitle, fadeIn, stay,
					fadeOut);
			Object subTitlePacket = TITLE_PACKET_CONSTRUCTOR.newInstance(SUBTITLE, iChatBaseComponentSubTitle, fadeIn,
					stay, fadeOut);
			SENDPACKET_METHOD.invoke(playerConnection, titlePacket);
			SENDPACKET_METHOD.invoke(playerConnection, subTitlePacket);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Replaces the handle's game profile with one that keeps the player's UUID but carries
	 * newName, written to the declared field named bS. If anything in that attempt throws, the
	 * whole attempt is repeated with the field named bH. After the write, each online player, the
	 * renamed one included, hides and then shows the player. False comes back only when both
	 * attempts fail.
	 */
	public static boolean changeName(Player player, String newName) {
		try {
			Object craftPlayer = CRAFTPLAYER_CLASS.cast(player);
			Object entityPlayer = GETHANDLE_METHOD.invoke(craftPlayer);
			Field gameProfileField = ENTITYPLAYER_CLASS.getDeclaredField("bS");
			gameProfileField.setAccessible(true);
			gameProfileField.set(entityPlayer, new GameProfile(player.getUniqueId(), newName));
			for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
				onlinePlayer.hidePlayer(player);
				onlinePlayer.showPlayer(player);
			}
			return true;
		} catch (Exception e) {
			try {
				Object craftPlayer = CRAFTPLAYER_CLASS.cast(player);
				Object entityPlayer = GETHANDLE_METHOD.invoke(craftPlayer);
				Field gameProfileField = ENTITYPLAYER_CLASS.getDeclaredField("bH");
				gameProfileField.setAccessible(true);
				gameProfileField.set(entityPlayer, new GameProfile(player.getUniqueId(), newName));
				for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
					onlinePlayer.hidePlayer(player);
					onlinePlayer.showPlayer(player);
				}
				return true;
			} catch (Exception ex) {
				return false;
			}
		}
	}

	/**
	 * Creates the header/footer packet with its no-argument constructor and writes the two
	 * translated components straight into the fields made accessible in the static block.
	 */
	public static boolean sendTabBar(Player player, String header, String footer) {
		try {
			Object craftPlayer = CRAFTPLAYER_CLASS.cast(player);
			Object entityPlayer = GETHANDLE_METHOD.invoke(craftPlayer);
			Object playerConnection = PLAYERCONNECTION_FIELD.get(entityPlayer);
			Object iChatBaseComponentHeader = CHATMESSAGE_CONSTRUCTOR
					.newInstance(new Object[] { ChatColor.translateAlternateColorCodes('&', header), new Object[0] });
			Object iChatBaseComponentFooter = CHATMESSAGE_CONSTRUCTOR
					.newInstance(new Object[] { ChatColor.translateAlternateColorCodes('&', footer), new Object[0] });
			Object packet = TABBOX_PACKET_CLASS.newInstance();
			HEADER_FIELD.set(packet, iChatBaseComponentHeader);
			FOOTER_FIELD.set(packet, iChatBaseComponentFooter);
			SENDPACKET_METHOD.invoke(playerConnection, packet);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the Bukkit stack that asBukkitCopy makes from the modified server item. On any
	 * failure it prints the stack trace and returns the item it was given.
	 */
	public static ItemStack setNBT(ItemStack item, NBTComp... comps) {
		try {
			Object nmsItem = ASNMSCOPY_METHOD.invoke(null, item);
			// An item that already has a tag has the new key added to that tag; otherwise a fresh
			// compound is made.
			Object compound = (boolean) HASTAG_METHOD.invoke(nmsItem) ? GETTAG_METHOD.invoke(nmsItem)
					: NBTTAGCOMPOUND_CONSTRUCTOR.newInstance();
			Object modifiers = NBTTAGLIST_CONSTRUCTOR.newInstance();
			// One UUID is drawn per call, so every modifier written in this call shares the same
			// UUID values.
			UUID uuid = UUID.randomUUID();
			// Each NBTComp becomes one compound: its type is written as both AttributeName and
			// Name, its level as Amount and its slot as Slot, with Operation 0. With no comps the
			// list stays empty but is still stored.
			for (NBTComp nbt : comps) {
				Object comp = NBTTAGCOMPOUND_CONSTRUCTOR.newInstance();
				SETSTRING_METHOD.invoke(comp, "AttributeName", nbt.type);
				SETSTRING_METHOD.invoke(comp, "Name", nbt.type);
				SETDOUBLE_METHOD.invoke(comp, "Amount", nbt.level);
				SETINT_METHOD.invoke(comp, "Operation", 0);
				// The casts keep only the low 32 bits of each half, so least bits
				// 0x0000000500000007 give UUIDLeast 7.
				SETINT_METHOD.invoke(comp, "UUIDLeast", (int) uuid.getLeastSignificantBits());
				SETINT_METHOD.invoke(comp, "UUIDMost", (int) uuid.getMostSignificantBits());
				SETSTRING_METHOD.invoke(comp, "Slot", nbt.slot);
				ADD_METHOD.invoke(modifiers, comp);
			}
			// The list is stored under AttributeModifiers, and the compound is then set on the
			// item before it is converted back.
			SET_METHOD.invoke(compound, "AttributeModifiers", modifiers);
			SETTAG_METHOD.invoke(nmsItem, compound);
			return (ItemStack) ASBUKKITCOPY_METHOD.invoke(null, nmsItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * NBTComp is an inner class, so this uses the shared instance and throws NullPointerException
	 * if the static block never assigned it; the other factories below behave the same way.
	 */
	public static NBTComp createNBTComp(String slot, String type, double level) {
		return jinx.new NBTComp(slot, type, level);
	}

	/**
	 * Plain holder whose slot, type and level are stored without checks and read directly by
	 * setNBT.
	 */
	public class NBTComp {
		String slot;
		String type;
		double level;

		public NBTComp(String slot, String type, double level) {
			this.slot = slot;
			this.type = type;
			this.level = level;
		}
	}

	/**
	 * Case-insensitive lookup. An unknown name gives null, and a null name throws
	 * NullPointerException.
	 */
	public static Object getParticle(String particleName) {
		if (particles.containsKey(particleName.toLowerCase()))
			return particles.get(particleName.toLowerCase());
		return null;
	}

	/**
	 * Returns the shared list itself, so a change one caller makes to it is seen by every later
	 * caller.
	 */
	public static ArrayList<String> particleNames() {
		return listOfParticles;
	}

	/**
	 * After & codes are translated anywhere in the string, including inside keys or values, the
	 * string is passed to the static method held in A_METHOD on the chat serializer class. Its
	 * result goes to the one-argument chat packet constructor. Failures here are printed as well
	 * as reported as false.
	 */
	public static boolean sendJSONMessage(Player player, String msg) {
		try {
			Object craftPlayer = CRAFTPLAYER_CLASS.cast(player);
			Object entityPlayer = GETHANDLE_METHOD.invoke(craftPlayer);
			Object playerConnection = PLAYERCONNECTION_FIELD.get(entityPlayer);
			Object iChatBaseComponent = A_METHOD.invoke(null, ChatColor.translateAlternateColorCodes('&', msg));
			Object packet = CHAT_PACKET_SINGLE_CONSTRUCTOR.newInstance(iChatBaseComponent);
			SENDPACKET_METHOD.invoke(playerConnection, packet);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Follows the same path as the String form, using the text produced by createMessage.
	 */
	public static boolean sendJSONMessage(Player player, JSONMessage msg) {
		try {
			Object craftPlayer = CRAFTPLAYER_CLASS.cast(player);
			Object entityPlayer = GETHANDLE_METHOD.invoke(craftPlayer);
			Object playerConnection = PLAYERCONNECTION_FIELD.get(entityPlayer);
			Object iChatBaseComponent = A_METHOD.invoke(null,
					ChatColor.translateAlternateColorCodes('&', msg.createMessage()));
			Object packet = CHAT_PACKET_SINGLE_CONSTRUCTOR.newInstance(iChatBaseComponent);
			SENDPACKET_METHOD.invoke(playerConnection, packet);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static JSONMessage createJSONMessage(String msg, String color, String... style) {
		return jinx.new JSONMessage(msg, color, style);
	}

	// A backslash or double quote is escaped, so the text can stand inside a quoted string.
	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Value comes first and type second, matching ClickEvent's constructor; the type is written
	 * verbatim as the click action.
	 */
	public static ClickEvent createClickEvent(String value, String type) {
		return jinx.new ClickEvent(value, type);
	}

	public static HoverEvent createHoverEvent(String value, String color, String... style) {
		return jinx.new HoverEvent(value, color, style);
	}

	/**
	 * Builds an item hover, which createMessage renders as show_item instead of text.
	 */
	public static HoverEvent createHoverEvent(ItemStack item) {
		return jinx.new HoverEvent(item);
	}

	/**
	 * An ordered list of parts that always holds at least the part added by its constructor. Each
	 * append adds one part and returns this so calls can be chained.
	 */
	public class JSONMessage {

		ArrayList<MessagePart> messageParts;

		public JSONMessage(String msg, String color, String... style) {
			messageParts = new ArrayList<>();
			messageParts.add(new MessagePart(msg, color, style));
		}

		public JSONMessage append(String msg, String color, String... style) {
			messageParts.add(new MessagePart(msg, color, style));
			return this;
		}

		public JSONMessage append(String msg, String color, HoverEvent hoverEvent, String... style) {
			messageParts.add(new MessagePart(msg, color, hoverEvent, style));
			return this;
		}

		public JSONMessage append(String msg, String color, ClickEvent clickEvent, String... style) {
			messageParts.add(new MessagePart(msg, color, clickEvent, style));
			return this;
		}

		/**
		 * With exactly one style string, Java picks this fixed-arity constructor over the varargs
		 * one and a one-element style array is stored. With no style or several, the varargs form
		 * is used.
		 */
		public JSONMessage(String msg, String color, String style) {
			messageParts = new ArrayList<>();
			messageParts.add(new MessagePart(msg, color, style));
		}

		/**
		 * The same overload rule applies to each single-style append below.
		 */
		public JSONMessage append(String msg, String color, String style) {
			messageParts.add(new MessagePart(msg, color, style));
			return this;
		}

		public JSONMessage append(String msg, String color, HoverEvent hoverEvent, String style) {
			messageParts.add(new MessagePart(msg, color, hoverEvent, style));
			return this;
		}

		public JSONMessage append(String msg, String color, ClickEvent clickEvent, String style) {
			messageParts.add(new MessagePart(msg, color, clickEvent, style));
			return this;
		}

		/**
		 * Each part is written with a leading comma, so the first comma of the whole string is the
		 * one right after the opening bracket, and the final replaceFirst removes it. For example,
		 * one part with text Hi, colour red and no styles gives
		 * [{"text":"Hi","color":"red","bold":false, followed by the other four style keys set to
		 * false, and then }].
		 */
		public String createMessage() {
			StringBuilder sb = new StringBuilder("[");
			for (MessagePart part : messageParts) {
				sb.append(",{\"text\":" + "\"" + escape(part.msg) + "\"");
				sb.append(",\"color\":" + "\"" + part.color + "\"");
				int start = sb.length();
				for (String s : part.style) {
					// Style names are matched by substring against the style entries written for
					// this part only, after its text and colour.
					sb.append(",\"" + s + "\":true");
				}
				// styles not switched on for this part are explicitly switched off
				String recent = sb.toString().substring(start);
				for (String style : styles) {
					if (!recent.contains(style))
						sb.append(",\"" + style + "\":false");
				}
				// The default hover event has an empty value, so a part without a hover writes no
				// hoverEvent; the item form's one-space value passes this check.
				if (!part.hoverEvent.value.equals("")) {
					// A null item selects text hover: the text, colour and style keys are written
					// the same way as for the part itself, inside a show_text value object.
					if (part.hoverEvent.item == null) {
						sb.append(",\"hoverEvent\":{\"action\":\"show_text\",\"value\":{\"text\":\""
								+ escape(part.hoverEvent.value) + "\",\"color\":\"" + part.hoverEvent.color + "\"");
						start = sb.length();
						for (String s : part.hoverEvent.style) {
							sb.append(",\"" + s + "\":true");
						}
						recent = sb.toString().substring(start);
						for (String style : styles) {
							if (!recent.contains(style))
								sb.append(",\"" + style + "\":false");
						}
						sb.append("}}");
					} else {
						ItemStack item = part.hoverEvent.item.clone();
						// Uses the display name when there is one, otherwise the lowercased
						// material name; only the display-name branch below writes it.
						String name = item.hasItemMeta() ? item.getItemMeta().hasDisplayName()
								? item.getItemMeta().getDisplayName() : item.getType().toString().toLowerCase()
										: item.getType().toString().toLowerCase();
						// The show_item value is an SNBT-like string nested inside a JSON string.
						// The item is named by its numeric id. The display name and lore entries
						// are quoted and escaped once for the item data and once for the JSON.
						sb.append(",\"hoverEvent\":" + "{\"action\":\"show_item\",\"value\":\"{id:"
								+ item.getType().getId() + ",Count:" + item.getAmount() + "b");
						if (item.hasItemMeta()) {
							// Here && binds tighter than ||, so the display tag opens when there
							// is a display name, or when lore exists and is not empty.
							if (item.getItemMeta().hasDisplayName()
									|| (item.getItemMeta().hasLore()) && (item.getItemMeta().getLore().size() > 0))
								sb.append(",tag:{display:{");
							if (item.getItemMeta().hasDisplayName())
								sb.append("Name:\\\"" + escape(escape(name)) + "\\\"");
							if (item.getItemMeta().hasLore()) {
								if (item.getItemMeta().getLore().size() > 0) {
									// A comma separates Lore from Name only when Name was written
									// before it.
									sb.append((item.getItemMeta().hasDisplayName() ? "," : "") + "Lore:[");
									boolean first = true;
									for (String lore : item.getItemMeta().getLore()) {
										if (!first) {
											sb.append(",\\\"" + escape(escape(lore)) + "\\\"");
										} else {
											sb.append("\\\"" + escape(escape(lore)) + "\\\"");
											first = false;
										}
									}
									sb.append("]");
								}
							}
							// The same condition as the opening check decides how the display tag
							// closes. With enchantments it closes display, writes ench and then
							// closes tag; otherwise it closes display and tag together.
							if (item.getItemMeta().hasDisplayName()
									|| (item.getItemMeta().hasLore()) && (item.getItemMeta().getLore().size() > 0)) {
								if (item.getEnchantments().size() > 0) {
									sb.append("},ench:[");
									boolean first = true;
									for (Enchantment enchant : item.getEnchantments().keySet()) {
										if (!first) {
											sb.append(",{id:" + enchant.getId() + ",lvl:" + item.getEnchantments().get(enchant) + "}");
										} else {
											sb.append("{id:" + enchant.getId() + ",lvl:" + item.getEnchantments().get(enchant) + "}");
											first = false;
										}
									}
									sb.append("]}");
								} else {
									sb.append("}}");
								}
							}
						}
						// This block runs only when enchantments exist and none were written
						// inside the display tag above. In that case it opens a tag holding only
						// the enchantments. The test looks only at what this part wrote.
						if ((item.getEnchantments().size() > 0) && (sb.indexOf("},ench:[", start) < 0)) {
							sb.append(",tag:{ench:[");
							boolean first = true;
							for (Enchantment enchant : item.getEnchantments().keySet()) {
								if (!first) {
									sb.append(",{id:" + enchant.getId() + ",lvl:" + item.getEnchantments().get(enchant) + "}");
								} else {
									sb.append("{id:" + enchant.getId() + ",lvl:" + item.getEnchantments().get(enchant) + "}");
									first = false;
								}
							}
							sb.append("]}");
						}
						// Closes the item braces, the quoted value string and the hoverEvent
						// object. For example, three of an item with no meta or enchantments give
						// ,"hoverEvent":{"action":"show_item","value":"{id:N,Count:3b}"} with N
						// its numeric id.
						sb.append("}\"}");
					}
				}
				// A click event with an empty value, including the default one, is left out; the
				// value is escaped but the type is not.
				if (!part.clickEvent.value.equals("")) {
					sb.append(",\"clickEvent\":{\"action\":\"" + part.clickEvent.type
							+ "\",\"value\":\"" + escape(part.clickEvent.value) + "\"}");
				}
				sb.append("}");
			}
			// Because there is always at least one part, the removed comma is the one before the
			// first part's brace; as a regex, the comma here matches a literal comma.
			return sb.toString().replaceFirst(",", "") + "]";
		}

		/**
		 * Click and hover default to empty events made through the static factories, so
		 * createMessage can test their values without null checks. In the varargs constructors an
		 * empty style array is replaced by a new empty array, and a non-empty one is kept as
		 * passed.
		 */
		public class MessagePart {
			String[] style;
			String msg;
			String color;

			ClickEvent clickEvent = Jinx.createClickEvent("", "");
			HoverEvent hoverEvent = Jinx.createHoverEvent("", "");

			public MessagePart(String msg, String color, String... style) {
				this.msg = msg;
				// Colour is lowercased here, so a null colour throws NullPointerException when the
				// part is built.
				this.color = color.toLowerCase();
				if (style.length > 0) {
					this.style = style;
				} else {
					this.style = new String[0];
				}
			}

			public MessagePart(String msg, String color, ClickEvent clickEvent, String... style) {
				this.msg = msg;
				this.color = color.toLowerCase();
				if (style.length > 0) {
					this.style = style;
				} else {
					this.style = new String[0];
				}
				this.clickEvent = clickEvent;
			}

			public MessagePart(String msg, String color, HoverEvent hoverEvent, String... style) {
				this.msg = msg;
				this.color = color.toLowerCase();
				if (style.length > 0) {
					this.style = style;
				} else {
					this.style = new String[0];
				}
				this.hoverEvent = hoverEvent;
			}

			public MessagePart(String msg, String color, ClickEvent clickEvent, HoverEvent hoverEvent,
					String... style) {
				this.msg = msg;
				this.color = color.toLowerCase();
				if (style.length > 0) {
					this.style = style;
				} else {
					this.style = new String[0];
				}
				this.clickEvent = clickEvent;
				this.hoverEvent = hoverEvent;
			}

			/**
			 * The single-style forms wrap the given string in a one-element array even when it is
			 * empty or null, and createMessage then writes it as a key set to true.
			 */
			public MessagePart(String msg, String color, String style) {
				this.msg = msg;
				this.color = color.toLowerCase();
				this.style = new String[]{style};
			}

			public MessagePart(String msg, String color, ClickEvent clickEvent, String style) {
				this.msg = msg;
				this.color = color.toLowerCase();
				this.style = new String[]{style};
				this.clickEvent = clickEvent;
			}

			public MessagePart(String msg, String color, HoverEvent hoverEvent, String style) {
				this.msg = msg;
				this.color = color.toLowerCase();
				this.style = new String[]{style};
				this.hoverEvent = hoverEvent;
			}

			public MessagePart(String msg, String color, ClickEvent clickEvent, HoverEvent hoverEvent,
					String style) {
				this.msg = msg;
				this.color = color.toLowerCase();
				this.style = new String[]{style};
				this.clickEvent = clickEvent;
				this.hoverEvent = hoverEvent;
			}
		}
	}

	/**
	 * The type becomes the JSON action and the value its escaped value; an empty value means no
	 * click event is written.
	 */
	public class ClickEvent {
		String type;
		String value;

		public ClickEvent(String value, String type) {
			this.value = value;
			this.type = type;
		}
	}

	/**
	 * A text hover uses value, colour and style. An item hover stores the item and a one-space
	 * value and leaves colour null and style empty; createMessage branches on whether item is
	 * null.
	 */
	public class HoverEvent {

		ItemStack item;
		String value;
		String color;
		String[] style = new String[0];

		public HoverEvent(String value, String color, String... style) {
			this.value = value;
			this.color = color;
			// A null style array leaves the empty default in place.
			if (style != null)
				this.style = style;
		}

		public HoverEvent(ItemStack item) {
			this.value = " ";
			this.item = item;
		}
	}
}
