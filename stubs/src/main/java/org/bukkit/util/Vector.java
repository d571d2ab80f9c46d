// Stand-in for the game server's API (see README): only what LegacyCraft calls.
package org.bukkit.util;

import java.util.Locale;

public class Vector {

    private double x;
    private double y;
    private double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getY() {
        return y;
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public Vector multiply(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    @Override
    public Vector clone() {
        return new Vector(x, y, z);
    }

    @Override
    public String toString() {
        // Bukkit prints x,y,z unrounded; this rounds to two places with spaces.
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", x, y, z);
    }
}
