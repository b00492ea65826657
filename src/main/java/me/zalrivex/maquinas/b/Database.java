/*
 * Abstract contract for a plugin-held SQL connection: open it, test whether one is held, fetch it
 * and close it.
 */
package me.zalrivex.maquinas.b;

import java.sql.Connection;

import org.bukkit.plugin.Plugin;

public abstract class Database
{
  protected Plugin plugin;
  
  protected Database(Plugin plugin)
  {
    this.plugin = plugin;
  }
  
  public abstract Connection connect();
  
  public abstract boolean isConnected();
  
  public abstract Connection getConnection();
  
  public abstract void closeConnection();
}
