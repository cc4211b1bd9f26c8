// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.*;

public class BanList {
    public enum Type { NAME, IP }
    private final Type type;
    private final Map<String, String> reasons = new HashMap<>();
    public BanList(Type type) {
        this.type = type;
    }
    /**
     * The expiry is ignored here, so every ban lasts, unlike Bukkit.
     */
    public void addBan(String target, String reason, Date expires, String source) {
        reasons.put(target, reason);
        System.out.println("[ban " + type + " " + target + "] " + reason);
    }
    public String getReason(String target) {
        return reasons.get(target);
    }
}
