// Stand-in for the Bukkit API: only what ChatManagement calls.
package org.bukkit.event;

public interface Listener
{
}
