/*
 * Drives Jinx's static helpers against one shared online player, then checks the packets left on
 * that player's connection and the item tags and chat JSON the helpers build. Class setup installs
 * the server in Bukkit and puts the player online once. Each test starts from an emptied packet
 * list, so onlyPacket can require exactly one packet. Packets are read back field by field, and
 * their chat components by the translate key, which is where the tests expect Jinx's text. The
 * JSON tests write expected strings with single quotes, and quoted turns these into double quotes.
 */
package main.Phantom.API.Jinx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.NBTTagList;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls Jinx as a dependent plug-in does, on the stand-in server with a player online, and reads
 * what that player's connection received.
 */
public class JinxTest {

	private static final CraftServer server = new CraftServer();
	/**
	 * This is the one player every test sends to. rename leaves its profile named Notch, so no
	 * other test may rely on the name Steve.
	 */
	private static CraftPlayer player;

	@BeforeClass
	public static void startServer() {
		// Bukkit's server is set before Jinx is first touched, as on a running server.
		Bukkit.setServer(server);
		player = online("Steve");
	}

	@Before
	public void clearConnection() {
		// Tests share the player, so packets left from an earlier test would break onlyPacket's
		// count of one.
		sent().clear();
	}

	private static CraftPlayer online(String name) {
		// Each player gets a random UUID to keep players apart, since CraftPlayer hides and checks
		// visibility by UUID.
		CraftPlayer online = new CraftPlayer(new EntityPlayer(new GameProfile(UUID.randomUUID(), name)));
		// Adds the player to the list the server returns, so it appears among Bukkit's online
		// players.
		server.getOnlinePlayers().add(online);
		return online;
	}

	private static List<Packet> sent() {
		// The connection appends to this list in sendPacket, so reading it shows what was sent and
		// in what order.
		return player.getHandle().playerConnection.sent;
	}

	private static Packet onlyPacket() {
		// Fails unless exactly one packet arrived since clearConnection.
		assertEquals(1, sent().size());
		return sent().get(0);
	}

	private static String text(IChatBaseComponent component) {
		// A component without a translate key makes get return null, and the test then fails with
		// a NullPointerException.
		return component.toJson().getAsJsonObject().get("translate").getAsString();
	}

	private static String quoted(String json) {
		// A literal single quote in the input also becomes a double quote, so text such as Bob's
		// can't be written through this helper.
		return json.replace('\'', '"');
	}

	@Test
	public void pluginYmlNamesMainAndTheServerEnablesIt() throws Exception {
		// enablePlugin reads plugin.yml from the class path, so this fails unless its main entry
		// names Jinx's Main.
		assertTrue(server.enablePlugin() instanceof Main);
	}

	@Test
	public void particles() {
		assertSame(EnumParticle.FLAME, Jinx.getParticle("Flame"));
		// Matching ignores case, since Flame gives FLAME. An unknown name gives null rather than
		// throwing.
		assertNull(Jinx.getParticle("rainbow"));
		// Each EnumParticle constant gives one name, in lower case, as heart shows.
		assertEquals(EnumParticle.values().length, Jinx.particleNames().size());
		assertTrue(Jinx.particleNames().contains("heart"));

		assertTrue(Jinx.sendParticle(player, new Location(1.5, 64, -3), Jinx.getParticle("heart")));
		PacketPlayOutWorldParticles packet = (PacketPlayOutWorldParticles) onlyPacket();
		assertSame(EnumParticle.HEART, packet.particle);
		// The doubles 1.5, 64 and -3 convert to float without loss, so the string prints 1.5 64.0
		// -3.0. A count of 1 means one particle.
		assertEquals("1.5 64.0 -3.0 1", packet.x + " " + packet.y + " " + packet.z + " " + packet.count);
	}

	@Test
	public void actionBar() {
		assertTrue(Jinx.sendHotBarMessage(player, "&aReady &Lnow"));
		PacketPlayOutChat packet = (PacketPlayOutChat) onlyPacket();
		// Position 2 is the action bar. Plain chat would be 1.
		assertEquals(2, packet.position);
		// Each & code becomes the section sign with the code in lower case, so &L gives §l.
		assertEquals("\u00a7aReady \u00a7lnow", text(packet.component));
	}

	@Test
	public void titles() {
		assertTrue(Jinx.sendTitle(player, "&6Win", 10, 40, 20));
		assertTrue(Jinx.sendSubTitle(player, "next round", 5, 30, 5));
		assertTrue(Jinx.sendFullTitle(player, "Top", "Bottom", 1, 2, 3));
		List<String> titles = new ArrayList<>();
		for (Packet packet : sent()) {
			PacketPlayOutTitle title = (PacketPlayOutTitle) packet;
			titles.add(title.action + ":" + text(title.text) + ":" + title.fadeIn + "/" + title.stay + "/" + title.fadeOut);
		}
		// sendSubTitle sends an empty TITLE ahead of its SUBTITLE, both with the subtitle's times,
		// and sendFullTitle sends TITLE then SUBTITLE. That gives five packets in this order.
		assertEquals(Arrays.asList("TITLE:\u00a76Win:10/40/20", "TITLE::5/30/5", "SUBTITLE:next round:5/30/5",
				"TITLE:Top:1/2/3", "SUBTITLE:Bottom:1/2/3"), titles);
	}

	@Test
	public void tabList() {
		assertTrue(Jinx.sendTabBar(player, "&bMy server", "Have fun"));
		PacketPlayOutPlayerListHeaderFooter packet = (PacketPlayOutPlayerListHeaderFooter) onlyPacket();
		// The header's &b is translated. The footer has no codes and comes back unchanged.
		assertEquals("\u00a7bMy server", text(packet.getHeader()));
		assertEquals("Have fun", text(packet.getFooter()));
	}

	@Test
	public void rename() {
		CraftPlayer other = online("Alex");
		// The UUID is read before the rename to show that the rename keeps it.
		UUID id = player.getUniqueId();
		assertTrue(Jinx.changeName(player, "Notch"));
		GameProfile profile = player.getHandle().getProfile();
		assertEquals(id, profile.getId());
		assertEquals("Notch", profile.getName());
		// This is checked from Alex's side, because canSee goes by the renamed player's UUID.
		assertTrue(other.canSee(player));
	}

	@Test
	public void itemAttributes() {
		net.minecraft.server.v1_8_R3.ItemStack nmsSword = new net.minecraft.server.v1_8_R3.ItemStack(
				Material.DIAMOND_SWORD, 1);
		// An unrelated tag entry shows that setNBT keeps existing tag data when it adds modifiers.
		nmsSword.setTag(new NBTTagCompound());
		nmsSword.getTag().setString("Lock", "key");
		// asBukkitCopy gives a CraftItemStack, so the later asNMSCopy returns its tag rather than
		// a bare item.
		ItemStack sword = CraftItemStack.asBukkitCopy(nmsSword);

		ItemStack result = Jinx.setNBT(sword, Jinx.createNBTComp("mainhand", "generic.attackDamage", 7),
				Jinx.createNBTComp("offhand", "generic.movementSpeed", 0.1));
		NBTTagCompound tag = CraftItemStack.asNMSCopy(result).getTag();
		assertEquals("key", tag.getString("Lock"));
		NBTTagList modifiers = (NBTTagList) tag.get("AttributeModifiers");
		List<String> written = new ArrayList<>();
		for (int i = 0; i < modifiers.size(); i++) {
			NBTTagCompound modifier = modifiers.get(i);
			written.add(modifier.getString("AttributeName") + ":" + modifier.getString("Name") + ":"
					+ modifier.getDouble("Amount") + ":" + modifier.getString("Slot"));
		}
		// Modifiers come in argument order. Name repeats AttributeName, and the amounts come back
		// as the doubles 7.0 and 0.1.
		assertEquals(Arrays.asList("generic.attackDamage:generic.attackDamage:7.0:mainhand",
				"generic.movementSpeed:generic.movementSpeed:0.1:offhand"), written);
	}

	@Test
	public void rawJsonChat() {
		assertTrue(Jinx.sendJSONMessage(player, quoted("{'text':'&cHi','bold':true}")));
		// The serializer turns the sent component back into JSON, which shows that &c inside the
		// text was translated.
		assertEquals(quoted("{'text':'\u00a7cHi','bold':true}"),
				IChatBaseComponent.ChatSerializer.a(((PacketPlayOutChat) onlyPacket()).component));

		// Malformed JSON makes sendJSONMessage return false and send nothing, so the count stays
		// at the one earlier packet.
		assertFalse(Jinx.sendJSONMessage(player, quoted("{'text':'Hi'")));
		assertEquals(1, sent().size());
	}

	@Test
	public void builtJsonChat() {
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1);
		ItemMeta meta = sword.getItemMeta();
		meta.setDisplayName("Blade");
		meta.setLore(Arrays.asList("Sharp", "Old"));
		sword.setItemMeta(meta);
		sword.addEnchantment(Enchantment.DAMAGE_ALL, 5);
		Jinx.JSONMessage message = Jinx.createJSONMessage("Hello ", "GOLD", "bold")
				.append("click", "green", Jinx.createClickEvent("/spawn", "run_command"))
				.append("tip", "gray", Jinx.createHoverEvent("Shown", "red", "italic"))
				.append("&osword", "aqua", Jinx.createHoverEvent(sword));
		// Each part lists all five styles in this order after color, set to false unless asked
		// for.
		String off = ",'underlined':false,'strikethrough':false,'obfuscated':false";
		// Colour names are lowered, so GOLD becomes gold. Hover text becomes a nested component.
		// An item hover becomes a string of its NBT, with the name and lore in escaped single
		// quotes and the ids taken from Material and Enchantment. &o is left as typed.
		assertEquals(quoted("[{'text':'Hello ','color':'gold','bold':true,'italic':false" + off + "}"
				+ ",{'text':'click','color':'green','bold':false,'italic':false" + off
				+ ",'clickEvent':{'action':'run_command','value':'/spawn'}}"
				+ ",{'text':'tip','color':'gray','bold':false,'italic':false" + off
				+ ",'hoverEvent':{'action':'show_text','value':{'text':'Shown','color':'red','italic':true,'bold':false"
				+ off + "}}}"
				+ ",{'text':'&osword','color':'aqua','bold':false,'italic':false" + off
				+ ",'hoverEvent':{'action':'show_item','value':'{id:276,Count:1b"
				+ ",tag:{display:{Name:\\'Blade\\',Lore:[\\'Sharp\\',\\'Old\\']},ench:[{id:16,lvl:5}]}}'}}]"),
				message.createMessage());

		assertTrue(Jinx.sendJSONMessage(player, message));
		// Sending translates & codes, so the sent JSON equals createMessage with &o turned into
		// §o.
		assertEquals(message.createMessage().replace("&o", "\u00a7o"),
				IChatBaseComponent.ChatSerializer.a(((PacketPlayOutChat) onlyPacket()).component));

		// A style named in a part's text is still switched off for that part.
		assertTrue(Jinx.createJSONMessage("Hello ", "gold", "bold").append("bold move", "red").createMessage()
				.contains(quoted("{'text':'bold move','color':'red','bold':false,")));
		// Enchantments of an item with no display data, after an item with display data and
		// enchantments; lore with no display name.
		ItemStack stone = new ItemStack(Material.STONE, 3);
		// stone has enchantments but no meta, and pickaxe has lore but no name.
		stone.addEnchantment(Enchantment.DURABILITY, 3);
		ItemStack pickaxe = new ItemStack(Material.IRON_PICKAXE, 1);
		meta = pickaxe.getItemMeta();
		meta.setLore(Arrays.asList("Worn"));
		pickaxe.setItemMeta(meta);
		String items = Jinx.createJSONMessage("Items: ", "white").append("sword", "aqua", Jinx.createHoverEvent(sword))
				.append("stone", "gray", Jinx.createHoverEvent(stone))
				.append("pickaxe", "gray", Jinx.createHoverEvent(pickaxe)).createMessage();
		// An item with only enchantments gets a tag holding ench alone. Count is the amount
		// followed by b.
		assertTrue(items, items.contains("{id:1,Count:3b,tag:{ench:[{id:34,lvl:3}]}}"));
		// Lore without a name gives a display entry holding only Lore.
		assertTrue(items, items.contains(quoted("{id:257,Count:1b,tag:{display:{Lore:[\\'Worn\\']}}}")));

		// Quotes and backslashes in texts, and quotes, commas and colons in an item's name and lore.
		meta.setDisplayName("Bob's \"Edge\", \\o/");
		meta.setLore(Arrays.asList("a:\"b\""));
		pickaxe.setItemMeta(meta);
		// Clears the earlier send so that onlyPacket sees only the next message.
		sent().clear();
		assertTrue(Jinx.sendJSONMessage(player, Jinx.createJSONMessage("Say \"hi\" \\o/", "white")
				.append("tip", "gray", Jinx.createHoverEvent("a \"b\"", "red"))
				.append("run", "gray", Jinx.createClickEvent("/say \"x\"", "run_command"))
				.append("pick", "gray", Jinx.createHoverEvent(pickaxe))));
		// Gson parses the packet back, so the checks see unescaped values, and a successful parse
		// shows the escaping produced valid JSON.
		JsonArray parts = ((PacketPlayOutChat) onlyPacket()).component.toJson().getAsJsonArray();
		assertEquals("Say \"hi\" \\o/", parts.get(0).getAsJsonObject().get("text").getAsString());
		assertEquals("a \"b\"", parts.get(1).getAsJsonObject().getAsJsonObject("hoverEvent")
				.getAsJsonObject("value").get("text").getAsString());
		assertEquals("/say \"x\"",
				parts.get(2).getAsJsonObject().getAsJsonObject("clickEvent").get("value").getAsString());
		// The name and lore are double-quoted inside the show_item value, with their quotes and
		// backslashes escaped, so commas and the colon stay inside the strings.
		assertEquals("{id:257,Count:1b,tag:{display:{Name:\"Bob's \\\"Edge\\\", \\\\o/\",Lore:[\"a:\\\"b\\\"\"]}}}",
				parts.get(3).getAsJsonObject().getAsJsonObject("hoverEvent").get("value").getAsString());
	}
}
