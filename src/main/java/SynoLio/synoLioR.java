/*
 * Watches player-versus-player damage and measures how far the attacker stands from the victim.
 * Hits from beyond a configured tracking distance alert staff who have the ranger.see permission,
 * and hits that are also beyond a cancel distance are cancelled. Settings live in config.yml under
 * the keys DisableRanger, DisableAutoRanger, TrackingDistance, CancelDistance, NotifyPlayer and
 * MessageSent, and the /ranger command edits and saves them. A separate in-memory list of names,
 * filled through /ranger monitor, sends a player's hits through the same checks even when auto
 * checking is turned off.
 */
package SynoLio;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin entry point and the damage listener, so registerEvents(this, this)
 * passes the same instance twice.
 */
public class synoLioR extends JavaPlugin implements Listener {
	public static Main plugin;
	
	
	public String cc(String msg) {
		String coloredMsg = "";
		for( int i = 0; i < msg.length(); i++ ) {
			if( msg.charAt( i ) == '&' ) {
				coloredMsg += '\u00A7';
			} else {
				coloredMsg += msg.charAt( i );
			}
		}
		return coloredMsg;
	}
	
	/**
	 * Names of players whose hits are always checked, even when DisableAutoRanger is not "false";
	 * it lives only in this object, is never written to config, and starts empty whenever the
	 * plugin instance is created.
	 */
	public ArrayList<String> RangerTracker = new ArrayList<String>();
	
	public void onEnable() {
		
		// The listener is registered only when the stored value contains "false", so an
		// enable-time check decides whether hits are watched until a restart or /ranger enable.
		if(getConfig().getString("DisableRanger").contains("false")) {
			Bukkit.getPluginManager().registerEvents(this, this);
		}
		//Manage config.yml
		getConfig().options().copyDefaults(true);
        // Save then reload so that defaults copied into memory are written to config.yml and read
        // back from disk.
        saveConfig();
		reloadConfig();
		
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "==========================");
		Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[Server Secured By Ranger]");
		Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[Coded By Kestrelwood]");
		Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[Version 1.0]");
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "==========================");
	}
	
	int RebootChecker = 0; //1 when the plugin was disabled and is awaiting a restart.
	/**
	 * Handles a damage event only when both the victim and the damager are players, so damage from
	 * projectiles and mobs is not inspected here.
	 */
	@EventHandler
	public void PlayerHit(EntityDamageByEntityEvent event) {
		
		//Verify Player is one involved in transaction.
			if(event.getEntity() instanceof Player) {
			if(event.getDamager() instanceof Player) {
				Player attacker = (Player)event.getDamager();
				Player hitPlayer = (Player)event.getEntity();
				
				//Going to determine whether cal. player was on watchlist, else just check it against default plugin values
				
				if(RangerTracker.contains(attacker.getName())) {
					
					// Straight-line distance in blocks between the two players' locations.
					double distance = hitPlayer.getLocation().distance(attacker.getLocation());
					// Rounds the distance to at most two decimals for alerts, so 5.2371 is shown
					// as "5.24" and 6.0 as "6".
					DecimalFormat df = new DecimalFormat("#.##");
			
					
					//Check tracking distance, 
					double TrackingDistance = getConfig().getDouble("TrackingDistance");
					
					// Nothing happens unless the distance exceeds TrackingDistance; for example,
					// with TrackingDistance 4 and CancelDistance 6, a hit from 3.5 blocks passes
					// silently.
					if(distance > TrackingDistance) {
						//IS far enough to be tracked, where does CancelDistance fall?
						int Cancel = getConfig().getInt("CancelDistance");
						// Continuing the example, a hit from 6.5 blocks is cancelled and alerted,
						// while one from 5.2 blocks only produces the "is hitting" alert below.
						if(distance > Cancel) {
							event.setCancelled(true);
							
							// The attacker is told only when NotifyPlayer contains "true", and the
							// text from MessageSent goes through cc so '&' codes turn into
							// colours.
							if(getConfig().getString("NotifyPlayer").contains("true")) {
								attacker.sendMessage(cc(getConfig().getString("MessageSent")));
							}
							
							// Each online player holding ranger.see gets the cancel alert; players
							// without it see nothing.
							for(Player OnlinePlayers : Bukkit.getServer().getOnlinePlayers())
						    {
							    if (OnlinePlayers.hasPermission("ranger.see")) {
							    	OnlinePlayers.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "[RANGER Alert] " +  ChatColor.GOLD + attacker.getName() + ChatColor.GREEN + "'s hits have been cancelled when hitting " + ChatColor.GOLD + hitPlayer.getName() + ChatColor.GREEN + " from " + ChatColor.GOLD + df.format(distance) + ChatColor.GREEN + " blocks away.");
							    }
							    
							 }
						}else if(distance > TrackingDistance) {
							//just send message
							for(Player OnlinePlayers : Bukkit.getServer().getOnlinePlayers())
						    {
							    if (OnlinePlayers.hasPermission("ranger.see")) {
							    	OnlinePlayers.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "[Ranger Alert] " +  ChatColor.GOLD + attacker.getName() + ChatColor.GREEN + " is hitting " + ChatColor.GOLD + hitPlayer.getName() + ChatColor.GREEN + " from " + ChatColor.GOLD + df.format(distance) + ChatColor.GREEN + " blocks away.");
							    }
							    
							 }
						}
						
					}
					
				}else {
					// Players not on the watch list are checked only while DisableAutoRanger
					// contains "false"; otherwise their hits are never measured.
					if(getConfig().getString("DisableAutoRanger").contains("false")) {
					//Continue onto normal ranger Algorithm
					double distance = hitPlayer.getLocation().distance(attacker.getLocation());
					DecimalFormat df = new DecimalFormat("#.##");
					
					//If distance is greater than config path, run code
					if(distance > getConfig().getInt("TrackingDistance")) {
						//IS far enough to be tracked, where does CancelDistance fall?
						int Cancel = getConfig().getInt("CancelDistance");
						// Same thresholds as the watch-list branch, except TrackingDistance is
						// read here as an int, so a value such as 4.5 in config would be read as a
						// whole number.
						if(distance > Cancel) {
							event.setCancelled(true);
							
							if(getConfig().getString("NotifyPlayer").contains("true")) {
								attacker.sendMessage(cc(getConfig().getString("MessageSent")));
							}
							
							
							for(Player OnlinePlayers : Bukkit.getServer().getOnlinePlayers())
						    {
							    if (OnlinePlayers.hasPermission("ranger.see")) {
							    	OnlinePlayers.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "[RANGER Alert] " +  ChatColor.GOLD + attacker.getName() + ChatColor.GREEN + "'s hits have been cancelled when hitting " + ChatColor.GOLD + hitPlayer.getName() + ChatColor.GREEN + " from " + ChatColor.GOLD + df.format(distance) + ChatColor.GREEN + " blocks away.");
							    }
							    
							 }
						}else if(distance > getConfig().getInt("TrackingDistance")) {
							//just send message
							for(Player OnlinePlayers : Bukkit.getServer().getOnlinePlayers())
						    {
							    if (OnlinePlayers.hasPermission("ranger.see")) {
							    	OnlinePlayers.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "[Ranger Alert] " +  ChatColor.GOLD + attacker.getName() + ChatColor.GREEN + " is hitting " + ChatColor.GOLD + hitPlayer.getName() + ChatColor.GREEN + " from " + ChatColor.GOLD + df.format(distance) + ChatColor.GREEN + " blocks away.");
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
	 * Handles /ranger for players holding ranger.use; returning false lets Bukkit echo the
	 * command's usage text from plugin.yml, so most failure paths return false after their own
	 * message.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		//Set up commands from in game.
		if(commandLabel.equalsIgnoreCase("ranger")) {
			if(sender instanceof Player) {
				Player player = (Player)sender;
				
				if (player.hasPermission("ranger.use")){
					if (args.length > 0){
						
						// Disabling only writes the flag and marks a pending restart; the already
						// registered listener keeps handling hits until the server restarts or
						// reloads.
						if(args[0].equalsIgnoreCase("disable")){
							getConfig().set("DisableRanger", "true");
							RebootChecker = 1;
							player.sendMessage(ChatColor.GREEN + "[Ranger] Server needs restarting or reloading to apply changes.");
							saveConfig();
							reloadConfig();
						}else if(args[0].equalsIgnoreCase("enable")) {
							RebootChecker = 0;
							getConfig().set("DisableRanger", "false");
							// Enabling registers this listener right away instead of waiting for a
							// restart.
							Bukkit.getPluginManager().registerEvents(this, this);
							player.sendMessage(ChatColor.GREEN + "[Ranger] Ranger has now been enabled.");
							saveConfig();
							reloadConfig();
						}else if (args[0].equalsIgnoreCase("setdistance")) {
							
							if(args.length <= 1) {
								player.sendMessage(ChatColor.GREEN + "[Ranger] Use /ranger setdistance [Distance]");
								return false;
							}
							
							// The distance must be a whole number; a non-numeric argument makes
							// parseInt throw NumberFormatException, which leaves this method
							// before anything is saved.
							getConfig().set("TrackingDistance", Integer.parseInt(args[1]));
							player.sendMessage(ChatColor.GREEN + "[Ranger] Auto-Tracking distance has been set to " + ChatColor.GOLD + args[1]);
							saveConfig();
							reloadConfig();
						}else if(args[0].equalsIgnoreCase("status")) {
							player.sendMessage(ChatColor.GRAY + "============= " + ChatColor.GOLD + "[Ranger By Kestrelwood]" + ChatColor.GRAY + " ============= ");
							player.sendMessage(ChatColor.GREEN + "Cancel Distance: " +  ChatColor.GOLD + getConfig().getInt("CancelDistance"));
							player.sendMessage(ChatColor.GREEN + "Tracking Distance: " +  ChatColor.GOLD + getConfig().getInt("TrackingDistance"));
							// Status reads the in-memory flag, so after a restart it shows
							// "Enabled" again, even if DisableRanger is still set to true in
							// config.
							if(RebootChecker == 1) {
								player.sendMessage(ChatColor.GREEN + "Ranger Status: " +  ChatColor.GOLD + "Disabled [Awaiting Reboot]");
							}else {
								player.sendMessage(ChatColor.GREEN + "Ranger Status: " +  ChatColor.GOLD + "Enabled");
							}
							player.sendMessage(ChatColor.GRAY + "============= " + ChatColor.GOLD + "[Ranger By Kestrelwood]" + ChatColor.GRAY + " ============= ");
						}else if(args[0].equalsIgnoreCase("monitor")) {
							if(args.length <= 1 ){
								//Not correct syntax
								player.sendMessage(ChatColor.GREEN + "[Ranger] Use /ranger monitor [add:remove] [OnlinePlayerName] or just [list]");
								return false;
							}
							
							// Only players who are online and listed are shown and counted; names
							// of listed players who are offline are skipped.
							if(args[1].equalsIgnoreCase("list")) {
								player.sendMessage(ChatColor.GRAY + "============================================");
								player.sendMessage(ChatColor.GREEN + "[Ranger] All players on tracking list:");
								
								//Scan all players online to determine if they're on the tracking list.
								
								int TrackedCount = 0;
								for(Player OnlinePlayers : Bukkit.getServer().getOnlinePlayers())
							    {
								    if (RangerTracker.contains(OnlinePlayers.getName())) {
								    	player.sendMessage(ChatColor.GRAY + "- " + ChatColor.GOLD + OnlinePlayers.getName());
								    	TrackedCount++;
								    }
								    
								 }
								
								
								// With nobody shown, the footer line is sent here because the
								// method returns before the summary lines below.
								if(TrackedCount == 0) {
									player.sendMessage(ChatColor.GREEN + "[Ranger] No players are on the tracking list.");
									player.sendMessage(ChatColor.GRAY + "============================================");
									return false;
								}
								
								player.sendMessage(ChatColor.GREEN + " ");
								player.sendMessage(ChatColor.GREEN + "[Ranger] There are " + ChatColor.GOLD + TrackedCount + " players on the tracking list.");
								player.sendMessage(ChatColor.GRAY + "============================================");
								
								return false;
								
								
							}
							//------------------------------------------------------------------
							//Continue with command modification
							if(args.length <= 2) {
								//NOT CORRECT
								player.sendMessage(ChatColor.GREEN + "[Ranger] Use /ranger monitor [add:remove] [OnlinePlayerName] or just [list]");
								return false;
							}
							
							// Adding resolves args[2] to an online player and stores the name that
							// player reports, so later lookups compare against that exact name.
							if(args[1].equalsIgnoreCase("add")) {
								//Add tracking users to list, VALIDATE PLAYER.
								Player Target = Bukkit.getPlayer(args[2]);
								
								//Verify player isn't null or offline.
								if(!(Target == null)) {
									// Skipping names that are already listed keeps each name at
									// most once, so a single remove call clears it.
									if(!RangerTracker.contains(Target.getName())) { //Verify not already on list.
										RangerTracker.add(Target.getName());
										player.sendMessage(ChatColor.GREEN + "[Ranger] " + ChatColor.GOLD + Target.getName() + ChatColor.GREEN + " has been added to the tracking list.");
									}else{
										player.sendMessage(ChatColor.GREEN + "[Ranger] " + ChatColor.GOLD +  Target.getName() + ChatColor.GREEN + " is already on the tracking list.");
									}
									
								}else {
									//Player isn't online, errors out.
									player.sendMessage(ChatColor.GREEN + "[Ranger] " + ChatColor.GOLD + args[2] + ChatColor.GREEN + " isn't online.");
									return false;
								}
								
							}else if(args[1].equalsIgnoreCase("remove")) {
									
									// Removal looks the name up as an offline player, so players
									// who have left the server can still be taken off the list.
									OfflinePlayer Target = Bukkit.getOfflinePlayer(args[2]);
									
								//Verify player is on the tracking list.
								if(RangerTracker.contains(Target.getName())) {
									// Removes by String, so the object overload of remove runs
									// rather than removal by index.
									RangerTracker.remove(Target.getName());
									player.sendMessage(ChatColor.GREEN + "[Ranger] " + ChatColor.GOLD + Target.getName() + ChatColor.GREEN + " has been removed from the tracking list.");
								}else {
									player.sendMessage(ChatColor.GREEN + "[Ranger] " + ChatColor.GOLD + Target.getName() + ChatColor.GREEN + " is not on the tracking list.");
									return false;
								}
								
							}
							
						}else if(args[0].equalsIgnoreCase("setcanceldistance")) {
							//Check syntax
							
							if(args.length <= 1) {
								player.sendMessage(ChatColor.GREEN + "[Ranger] Use /ranger setcanceldistance [Distance]");
								return false;
							}
							
							// Like setdistance, this needs an integer argument, and the cancel
							// check compares the hit distance against it as an int.
							getConfig().set("CancelDistance", Integer.parseInt(args[1]));
							player.sendMessage(ChatColor.GREEN + "[Ranger] CancelDistance has been set to " + ChatColor.GOLD + args[1]);
							saveConfig();
							reloadConfig();
							
						}else {
							
							// Any unknown subcommand ends here, and the method falls through to
							// the final return false.
							player.sendMessage(ChatColor.GREEN + "[Ranger] Use /ranger [status:disable:enable:setdistance:setcanceldistance:monitor]]");
						}
						
					}else {
						player.sendMessage(ChatColor.GREEN + "[Ranger] Use /ranger [status:disable:enable:setdistance:setcanceldistance:monitor]");
						return true;
					}
				}else{
					player.sendMessage(ChatColor.GREEN + "You don't have permission.");
					return false;
				}
			}else{
				Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[Ranger] You can't do that here.");
				return false;
			}
		}
		// Reached for labels other than "ranger" and for subcommands that finished without
		// returning earlier.
		return false;
		
	}
}
