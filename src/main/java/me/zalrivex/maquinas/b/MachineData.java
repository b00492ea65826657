/*
 * Stores each placed machine's owner, type, status and level under a location string, either in a
 * MySQL table or in one YAML file per player. Every call picks the store from the
 * Configuracao.Usar_MySQL setting. When MySQL is used, setup must run first, because it builds the
 * shared static connection wrapper and the maquinas table that all static methods use. In YAML
 * mode the readers and writers first find the owning player through getOwner, which scans every
 * offline player's file under the ID folder, and then they edit only that file. A missing machine
 * reads back as Desconhecido, level 0 or status -1.
 */
package me.zalrivex.maquinas.b;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import me.zalrivex.maquinas.Main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class MachineData {

	/**
	 * Set once by the constructor; setup uses it as the plugin behind the MySQL connection and
	 * sets its enabled flag.
	 */
	public Main main;
	/**
	 * Assigned only by setup and shared by every static method and close. Each method reconnects
	 * through it when isConnected reports that no connection is held.
	 */
	private static MySQLDatabase database;
	
	public MachineData(Main main) {
		this.main = main;
	}
	
    /**
     * Reads the five mysql.* settings from the plugin config, opens the connection and creates the
     * maquinas table if it is absent. main.enabled becomes true only after the table statement has
     * run. Any failure, checked or not, reaches the caller unchanged through sneakyThrow.
     */
    public void setup() throws SQLException {
        try {
        	database = new MySQLDatabase(main, Main.instance.getConfig().getString("mysql.host-name"), Main.instance.getConfig().getString("mysql.porta"), Main.instance.getConfig().getString("mysql.database"), Main.instance.getConfig().getString("mysql.usuario"), Main.instance.getConfig().getString("mysql.senha"));
        	database.connect();
        	final Statement statement = database.getConnection().createStatement();
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS `maquinas` (`UUID` varchar(256), `Machine_UUID` varchar(32), `Tipo` varchar(32), `Status` int, `Nivel` int)");
            main.enabled = true;
        }catch (Throwable t) {
			throw sneakyThrow(t);
        }
    }
	
	/**
	 * Records a new machine at status 0 and level 1 and returns whether it was stored. Only the
	 * MySQL branch can return false; in YAML mode, load and save errors are printed or dropped and
	 * true is still returned.
	 */
	public static boolean addMachine(Player p, String location, String tipo) {
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				// Status and Nivel are written as literals, not bound parameters, so every new row
				// starts at 0 and 1, the same as the YAML entries below.
				final PreparedStatement statement = database.getConnection().prepareStatement("INSERT INTO maquinas (`UUID`, `Machine_UUID`, `Tipo`, `Status`, `Nivel`) VALUES (?, ?, ?, '0', '1')");
				statement.setString(1, p.getUniqueId().toString());
				statement.setString(2, location);
				statement.setString(3, tipo);
				statement.executeUpdate();
				statement.close();
			} catch (SQLException e) {
				// The caller refuses the placement, so the machine item is not lost.
				e.printStackTrace();
				return false;
			}
		}else{
			// A machine is a top-level section keyed by location. A '.' in location would therefore
			// nest it one level deeper.
			File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
			if (!file.exists()) {
				YamlConfiguration con = new YamlConfiguration();
				con.set(location + ".Owner", p.getUniqueId().toString());
				con.set(location + ".Status", 0);
				con.set(location + ".Tipo", tipo);
				con.set(location + ".Nivel", 1);
				try {
					con.save(file);
				} catch (IOException e) {}
			} else {
				// Loading the existing file first keeps this player's other machines; saving a
				// fresh configuration here would replace them all.
				YamlConfiguration con = new YamlConfiguration();
				try {
					con.load(file);
					con.set(location + ".Owner", p.getUniqueId().toString());
					con.set(location + ".Status", 0);
					con.set(location + ".Tipo", tipo);
					con.set(location + ".Nivel", 1);
					con.save(file);
				} catch (IOException | InvalidConfigurationException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * In MySQL mode p is unused and every row with this location is deleted. In YAML mode only p's
	 * own file is edited, so p must be the player whose file holds the machine, or nothing
	 * changes.
	 */
	public static void removeMachine(Player p, String location) {
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("SELECT * FROM maquinas WHERE `Machine_UUID`=?");
				statement.setString(1, location);
				ResultSet r = statement.executeQuery();
				// The delete runs only when the select finds a row, so removing an absent machine
				// issues no DELETE. SQL errors are dropped silently.
				if (r.next()) {
					final PreparedStatement delete = database.getConnection().prepareStatement("DELETE FROM maquinas WHERE `Machine_UUID`=?");
					delete.setString(1, location);
					delete.executeUpdate();
					delete.close();
				}
				statement.close();
			} catch (SQLException e) {
			}
		}else{
			File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
			if (file.exists()) {
				YamlConfiguration con = new YamlConfiguration();
				try {
					con.load(file);
					// Setting the section to null removes the whole entry, so Owner, Status, Tipo
					// and Nivel go together.
					con.set(location, null);
					con.save(file);
				} catch (IOException|InvalidConfigurationException e) {}
			}
		}
	}
	
	/**
	 * In YAML mode the owner is found by getOwner, which is evaluated again for each offline
	 * player in the loop. If no file holds the location, getOwner returns Desconhecido, no UUID
	 * matches and nothing is written. In MySQL mode an UPDATE that matches no row changes nothing
	 * and raises no error.
	 */
	public static void setStatus(String location, Integer status) {
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == false) {
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				if (p.getUniqueId().toString().equals(getOwner(location))) {
					File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
					if (file.exists()) {
						YamlConfiguration con = new YamlConfiguration();
						try {
							con.load(file);
							con.set(location + ".Status", status);
							con.save(file);
						} catch (IOException|InvalidConfigurationException e) {}
					}
				}
			}
		}else{
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("UPDATE maquinas SET `Status`=? WHERE `Machine_UUID`=?");
				statement.setObject(1, status);
				statement.setString(2, location);
				statement.executeUpdate();
				statement.close();
			} catch (SQLException e) {
				// The caller stops here instead of going on as if the status had changed.
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Works like setStatus but writes Nivel. The same owner lookup and UPDATE rules apply, and an
	 * SQL error likewise surfaces as a RuntimeException.
	 */
	public static void setLevel(String location, Integer lv) {
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == false) {
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				if (p.getUniqueId().toString().equals(getOwner(location))) {
					File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
					if (file.exists()) {
						YamlConfiguration con = new YamlConfiguration();
						try {
							con.load(file);
							con.set(location + ".Nivel", lv);
							con.save(file);
						} catch (IOException|InvalidConfigurationException e) {}
					}
				}
			}
		}else{
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("UPDATE maquinas SET `Nivel`=? WHERE `Machine_UUID`=?");
				statement.setObject(1, lv);
				statement.setString(2, location);
				statement.executeUpdate();
				statement.close();
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Returns true only when a row or YAML section exists for the location; a failed query or an
	 * unreadable file leaves the result false. For example, for a location that no file holds,
	 * getOwner returns Desconhecido, which matches no player's UUID, so the loop never loads a
	 * file and false is returned.
	 */
	public static boolean hasMachine(String location) {
		boolean result = false;
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("SELECT * FROM maquinas WHERE `Machine_UUID`=?");
				statement.setString(1, location);
				ResultSet r = statement.executeQuery();
				if (r.next()) {
					result = true;
				}else{
					result = false;
				}
				statement.close();
			} catch (SQLException e) {
			}
		}else{
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				if (p.getUniqueId().toString().equals(getOwner(location))) {
					File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
					if (file.exists()) {
						YamlConfiguration con = new YamlConfiguration();
						try {
							con.load(file);
							if (!con.contains(location)) {
								result = false;
							}else{
								result = true;
							}
						} catch (IOException|InvalidConfigurationException e) {}
					}
				}
			}	
		}
		if (result == true) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * In MySQL mode the owner is the UUID column of the first matching row. In YAML mode it is the
	 * stored Owner value, not the name of the file the machine was found in.
	 */
	public static String getOwner(String location) {
		// This value is returned when no row or file holds location, or when the query fails.
		String result = "Desconhecido";
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("SELECT * FROM maquinas WHERE `Machine_UUID`=?");
				statement.setString(1, location);
				ResultSet r = statement.executeQuery();
				if (r.next()) {
					result = r.getString("UUID");
				}else{
					result = "Desconhecido";
				}
				statement.close();
			} catch (SQLException e) {
			}
		}else{
			// The owner is the player whose file holds the machine
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
				if (file.exists()) {
					YamlConfiguration con = new YamlConfiguration();
					try {
						con.load(file);
						if (con.contains(location)) {
							// Returns at the first file, in offline-player order, that has the
							// section, so later files are not read. If that section has no Owner
							// key, null is returned instead of Desconhecido.
							return con.getString(location + ".Owner");
						}
					} catch (IOException | InvalidConfigurationException e) {}
				}
			}
		}
		return result;
	}
	
	/**
	 * Reads the Tipo column or the YAML Tipo key. Desconhecido comes back when no machine matches
	 * or the query fails.
	 */
	public static String getType(String location) {
		String result = "Desconhecido";
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("SELECT * FROM maquinas WHERE `Machine_UUID`=?");
				statement.setString(1, location);
				ResultSet r = statement.executeQuery();
				if (r.next()) {
					result = r.getString("Tipo");
				}else{
					result = "Desconhecido";
				}
				statement.close();
			} catch (SQLException e) {
			}
		}else{
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				if (p.getUniqueId().toString().equals(getOwner(location))) {
					File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
					if (file.exists()) {
						YamlConfiguration con = new YamlConfiguration();
						try {
							con.load(file);
							// If the owner's file has no Tipo key for this location, result
							// becomes null rather than Desconhecido.
							result = con.getString(location + ".Tipo");
						} catch (IOException|InvalidConfigurationException e) {}
					}
				}
			}	
		}
		return result;
	}
	
	/**
	 * Reads Nivel. A missing machine or a failed query gives 0, the same value getInt yields for a
	 * missing YAML key.
	 */
	public static Integer getLevel(String location) {
		Integer result = 0;
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("SELECT * FROM maquinas WHERE `Machine_UUID`=?");
				statement.setString(1, location);
				ResultSet r = statement.executeQuery();
				if (r.next()) {
					result = r.getInt("Nivel");
				}else{
					result = 0;
				}
				statement.close();
			} catch (SQLException e) {
			}
		}else{
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				if (p.getUniqueId().toString().equals(getOwner(location))) {
					File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
					if (file.exists()) {
						YamlConfiguration con = new YamlConfiguration();
						try {
							con.load(file);
							result = con.getInt(location + ".Nivel");
						} catch (IOException|InvalidConfigurationException e) {}
					}
				}
			}	
		}
		return result;
	}
	
	/**
	 * Reads Status. Unlike getLevel, a missing machine or a failed query gives -1, which differs
	 * from the starting status 0 that addMachine stores.
	 */
	public static Integer getStatus(String location) {
		Integer result = -1;
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("SELECT * FROM maquinas WHERE `Machine_UUID`=?");
				statement.setString(1, location);
				ResultSet r = statement.executeQuery();
				if (r.next()) {
					result = r.getInt("Status");
				}else{
					result = -1;
				}
				statement.close();
			} catch (SQLException e) {
			}
		}else{
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				if (p.getUniqueId().toString().equals(getOwner(location))) {
					File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
					if (file.exists()) {
						YamlConfiguration con = new YamlConfiguration();
						try {
							con.load(file);
							result = con.getInt(location + ".Status");
						} catch (IOException|InvalidConfigurationException e) {}
					}
				}
			} 
		}
		return result;
	}
	
	 /**
	  * Closes the shared connection. Later static calls in MySQL mode reopen it, because
	  * closeConnection clears the reference and isConnected then reports false.
	  */
	 public void close() {
		database.closeConnection();
	 }

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
	
}
