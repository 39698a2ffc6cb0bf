// Stand-in for the server API: who a command is run as.
package org.bukkit.command;

public interface CommandSender
{
}
