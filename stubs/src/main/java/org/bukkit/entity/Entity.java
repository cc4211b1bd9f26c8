// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;

/** No game engine runs here, so its setters and Shulker's change nothing. */
public class Entity {
    private final Set<String> scoreboardTags = new HashSet<>();
    private Location location;
    public Entity(Location location) {
        this.location = location;
    }
    public Location getLocation() {
        return location.clone();
    }
    public World getWorld() {
        return location.getWorld();
    }
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }
    public Set<String> getScoreboardTags() {
        return scoreboardTags;
    }
    public boolean addScoreboardTag(String tag) {
        return scoreboardTags.add(tag);
    }
    public void setInvulnerable(boolean invulnerable) {
    }
    public void setSilent(boolean silent) {
    }
}
