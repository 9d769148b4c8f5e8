// Bukkit API stand-in.
package org.bukkit.command;

public abstract class Command {

    private final String name;
    /**
     * Null until setUsage is called; Bukkit starts it as /name.
     */
    private String usage;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public Command setUsage(String usage) {
        this.usage = usage;
        return this;
    }
}
