// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.*;

import org.bukkit.entity.Entity;

public class World {
    private final List<Entity> entities = new ArrayList<>();
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }
    public Location getSpawnLocation() {
        // Always 0 64 0 here, whereas Bukkit returns the world's set spawn point.
        return new Location(this, 0, 64, 0);
    }
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            return add(type.getConstructor(Location.class).newInstance(location.clone()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
    public <T extends Entity> T add(T entity) {
        entities.add(entity);
        return entity;
    }
    public void remove(Entity entity) {
        entities.remove(entity);
    }
}
