/*
 * Drives the Ranger plugin end to end: each test feeds a script of join, hit and command lines to
 * the server's main method through standard input, then checks the printed text and sometimes the
 * config.yml written under the temporary plugins folder. Lines starting "[to NAME]" are messages
 * sent to a player, and "[console]" lines go to the console. Plain "X hit Y" or "X's hit on Y was
 * cancelled" lines report each hit's outcome. JUnit gives each test its own empty folder, so a
 * test starts from the defaults unless it writes a config first.
 */
package SynoLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

//Starts the stand-in server as the README does, on a fresh plugins folder, and reads what it prints.
public class RangerTest {
	@TempDir
	Path plugins;
	
	/**
	 * Joins the lines with newlines into the whole of standard input, so main returns once it has
	 * read the last one; output is captured as UTF-8 so the section signs in colour codes compare
	 * exactly.
	 */
	String run(String... lines) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			Main.main(new String[] {plugins.toString()});
		}finally {
			// Puts the real stdout back even when main throws, so later output is not lost into
			// this buffer.
			System.setOut(console);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}
	
	@Test
	void startPrintsBannerAndSavesDefaults() throws Exception {
		// With no lines given, input ends at once, so only what start-up prints is seen.
		assertTrue(run().contains("[console] §a[Server Secured By Ranger]\n"));
		Yaml yaml = new Yaml();
		// The bundled defaults have six keys, and the saved file must load to the same map, so
		// start-up writes every default into a fresh folder.
		Map<?, ?> defaults = yaml.load(getClass().getResourceAsStream("/config.yml"));
		assertEquals(6, defaults.size());
		assertEquals(defaults, yaml.load(Files.readString(plugins.resolve("Ranger/config.yml"))));
	}
	
	@Test
	void autoReachCheckAlertsThenCancels() throws Exception {
		// Mod stands 100 blocks off and only holds ranger.see; C at 3 blocks draws nothing, B at 5
		// only alerts Mod, and D at 10 is cancelled with notices.
		String out = run("join Mod 0 0 100 ranger.see", "join A 0 0 0", "join B 0 0 5", "join C 0 0 3", "join D 0 0 10", "hit A C", "hit A B", "hit A D");
		assertTrue(out.contains("A hit C\n"));
		assertFalse(out.contains("hitting §6C"));
		assertTrue(out.contains("[to Mod] §c§l[Ranger Alert] §6A§a is hitting §6B§a from §65§a blocks away.\nA hit B\n"));
		// Two pieces mean one occurrence: only B's hit alerts, since the cancel notice for D says
		// "hits have been cancelled when hitting" instead.
		assertEquals(2, out.split("is hitting").length);
		assertTrue(out.contains("[to A] §cYour hit was cancelled: you are too far away.\n"
				+ "[to Mod] §c§l[RANGER Alert] §6A§a's hits have been cancelled when hitting §6D§a from §610§a blocks away.\n"
				+ "A's hit on D was cancelled\n"));
	}
	
	@Test
	void onlyTrackedPlayersAreCheckedWhenAutoIsOff() throws Exception {
		Files.createDirectories(plugins.resolve("Ranger"));
		// Both values are quoted, so they reach the plugin as strings rather than YAML booleans.
		Files.writeString(plugins.resolve("Ranger/config.yml"), "DisableAutoRanger: 'true'\nNotifyPlayer: 'false'\n");
		String out = run("join Op 0 0 0 ranger.use", "join A 0 0 0", "join B 0 0 10", "hit A B", "Op /ranger monitor add A", "hit A B");
		// The expected text is one contiguous run: the first hit passes while A is untracked, and
		// the second is cancelled with no message to anyone in between.
		assertTrue(out.contains("A hit B\n[to Op] §a[Ranger] §6A§a has been added to the tracking list.\nA's hit on B was cancelled\n"));
	}
	
	@Test
	void monitorAddListRemove() throws Exception {
		// Ghost never joins, so adding it fails; adding A twice and removing it twice draws the
		// duplicate and not-listed answers.
		String out = run("join Op 0 0 0 ranger.use", "join A 0 0 0", "Op /ranger monitor list", "Op /ranger monitor add Ghost", "Op /ranger monitor add A",
				"Op /ranger monitor add A", "Op /ranger monitor list", "Op /ranger monitor remove A", "Op /ranger monitor remove A", "Op /ranger monitor list");
		assertTrue(out.contains("§6Ghost§a isn't online.\n[to Op] §a[Ranger] §6A§a has been added to the tracking list.\n"));
		assertTrue(out.contains("§6A§a is already on the tracking list."));
		// A listed player shows as a dash line, then a blank spacer line, then the count.
		assertTrue(out.contains("[to Op] §7- §6A\n[to Op] §a \n[to Op] §a[Ranger] There are §61 players on the tracking list."));
		assertTrue(out.contains("§6A§a has been removed from the tracking list.\n[to Op] §a[Ranger] §6A§a is not on the tracking list."));
		// Three pieces mean the empty-list answer appears twice: before any add and after the
		// removal.
		assertEquals(3, out.split("No players are on the tracking list.").length);
	}
	
	@Test
	void setDistancesAreShownAndSaved() throws Exception {
		// The last setdistance has no number, which draws the usage answer.
		String out = run("join Op 0 0 0 ranger.use", "Op /ranger setdistance 9", "Op /ranger setcanceldistance 12", "Op /ranger status", "Op /ranger setdistance");
		// Status prints the cancel distance before the tracking distance.
		assertTrue(out.contains("[to Op] §aCancel Distance: §612\n[to Op] §aTracking Distance: §69\n"));
		assertTrue(out.contains("[to Op] §a[Ranger] Use /ranger setdistance [Distance]\n"));
		String config = Files.readString(plugins.resolve("Ranger/config.yml"));
		// Both values are saved unquoted, as YAML numbers.
		assertTrue(config.contains("TrackingDistance: 9\n") && config.contains("CancelDistance: 12\n"));
	}
	
	@Test
	void disableTakesHoldAfterRestartAndEnableAtOnce() throws Exception {
		// This run only marks Ranger disabled pending a reboot; the next run reuses the same
		// folder, so it starts with the saved setting.
		assertTrue(run("join Op 0 0 0 ranger.use", "Op /ranger disable", "Op /ranger status").contains("Ranger Status: §6Disabled [Awaiting Reboot]"));
		// After the restart, Op's hit at 10 blocks passes; enable works within the same run, so
		// the repeated hit is cancelled.
		String out = run("join Op 0 0 0 ranger.use", "join B 0 0 10", "hit Op B", "Op /ranger enable", "hit Op B");
		assertTrue(out.contains("Op hit B\n[to Op] §a[Ranger] Ranger has now been enabled.\n"));
		assertTrue(out.contains("Op's hit on B was cancelled\n"));
	}
	
	@Test
	void guardsAnswerEachWrongUse() throws Exception {
		// Guest lacks ranger.use, the console is not a player, and Op gives first no subcommand,
		// then an unknown one.
		String out = run("join Guest 0 0 0", "join Op 0 0 0 ranger.use", "Guest /ranger status", "console /ranger status", "Op /ranger", "Op /ranger foo");
		assertTrue(out.contains("[to Guest] §aYou don't have permission.\n"
				+ "[console] §a[Ranger] You can't do that here.\n"
				+ "[to Op] §a[Ranger] Use /ranger [status:disable:enable:setdistance:setcanceldistance:monitor]\n"
				+ "[to Op] §a[Ranger] Use /ranger [status:disable:enable:setdistance:setcanceldistance:monitor]]\n"));
	}
}
