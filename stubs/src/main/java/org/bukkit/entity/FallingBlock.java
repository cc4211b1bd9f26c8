// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class FallingBlock extends Entity {
    public FallingBlock(Location location) {
        super(location);
    }
}
