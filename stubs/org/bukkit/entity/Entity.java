// Stand-in for the Bukkit API's org.bukkit.entity.Entity: anything in the world that can hit or be hit.
package org.bukkit.entity;

public interface Entity {
}
