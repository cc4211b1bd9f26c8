// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Shulker extends Entity {
    public Shulker(Location location) {
        super(location);
    }
    /**
     * In Bukkit this stops the mob acting.
     */
    public void setAI(boolean ai) {
    }
    public void setInvisible(boolean invisible) {
    }
}
