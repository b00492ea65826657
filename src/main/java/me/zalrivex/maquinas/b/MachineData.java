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

/**
 * Stores machine records either in the MySQL table maquinas or in one YAML file per owner under
 * ID/<owner UUID>.yml. Configuracao.Usar_MySQL chooses the store on every call.
 */
public class MachineData {

	public Main main;
	/**
	 * This is static so the static accessors can reach it. It is assigned only in setup, so MySQL
	 * mode needs setup to have run first.
	 */
	private static MySQLDatabase database;
	
	public MachineData(Main main) {
		this.main = main;
	}
	
    public void setup() throws SQLException {
        try {
        	database = new MySQLDatabase(main, Main.instance.getConfig().getString("mysql.host-name"), Main.instance.getConfig().getString("mysql.porta"), Main.instance.getConfig().getString("mysql.database"), Main.instance.getConfig().getString("mysql.usuario"), Main.instance.getConfig().getString("mysql.senha"));
        	database.connect();
        	final Statement statement = database.getConnection().createStatement();
			// UUID holds the owner's UUID and Machine_UUID the machine key. Every lookup below
			// matches on Machine_UUID alone.
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS `maquinas` (`UUID` varchar(256), `Machine_UUID` varchar(32), `Tipo` varchar(32), `Status` int, `Nivel` int)");
            // This is reached only when the connection and the table creation both succeeded.
            main.enabled = true;
        }catch (Throwable t) {
			// Any failure is rethrown unwrapped, so setup aborts with the original exception.
			throw sneakyThrow(t);
        }
    }
	
	public static boolean addMachine(Player p, String m, String tipo) {
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			// This reconnects only when no connection object has been stored yet.
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				// Every new machine starts at status 0 and level 1, the same values the YAML
				// branch writes.
				final PreparedStatement statement = database.getConnection().prepareStatement("INSERT INTO maquinas (`UUID`, `Machine_UUID`, `Tipo`, `Status`, `Nivel`) VALUES (?, ?, ?, '0', '1')");
				statement.setString(1, p.getUniqueId().toString());
				statement.setString(2, m);
				statement.setString(3, tipo);
				statement.executeUpdate();
				statement.close();
			} catch (SQLException e) {
				// The caller refuses the placement, so the machine item is not lost.
				e.printStackTrace();
				return false;
			}
		}else{
			// A machine is a top-level section keyed by m. A '.' in m would therefore nest it one
			// level deeper.
			File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
			if (!file.exists()) {
				YamlConfiguration con = new YamlConfiguration();
				con.set(m + ".Owner", p.getUniqueId().toString());
				con.set(m + ".Status", 0);
				con.set(m + ".Tipo", tipo);
				con.set(m + ".Nivel", 1);
				try {
					con.save(file);
				} catch (IOException localIOException) {}
			} else {
				// The file is loaded first so the owner's other machines survive the save.
				YamlConfiguration con = new YamlConfiguration();
				try {
					con.load(file);
					con.set(m + ".Owner", p.getUniqueId().toString());
					con.set(m + ".Status", 0);
					con.set(m + ".Tipo", tipo);
					con.set(m + ".Nivel", 1);
					con.save(file);
				} catch (IOException | InvalidConfigurationException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	public static void removeMachine(Player p, String m) {
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("SELECT * FROM maquinas WHERE `Machine_UUID`=?");
				statement.setString(1, m);
				ResultSet r = statement.executeQuery();
				if (r.next()) {
					// The row is deleted by machine key alone, so p is used only by the YAML
					// branch.
					final PreparedStatement delete = database.getConnection().prepareStatement("DELETE FROM maquinas WHERE `Machine_UUID`=?");
					delete.setString(1, m);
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
					// Setting the path to null removes the whole machine section.
					con.set(m, null);
					con.save(file);
				} catch (IOException|InvalidConfigurationException localIOException) {}
			}
		}
	}
	
	public static void setStatus(String m, Integer status) {
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == false) {
			// The owner comes from getOwner, which may load every player file. It is evaluated
			// again for each offline player.
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				if (p.getUniqueId().toString().equals(getOwner(m))) {
					File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
					if (file.exists()) {
						YamlConfiguration con = new YamlConfiguration();
						try {
							con.load(file);
							con.set(m + ".Status", status);
							con.save(file);
						} catch (IOException|InvalidConfigurationException localIOException) {}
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
				statement.setString(2, m);
				statement.executeUpdate();
				statement.close();
			} catch (SQLException e) {
				// The caller stops here instead of going on as if the status had changed.
				throw new RuntimeException(e);
			}
		}
	}
	
	public static void setLevel(String m, Integer lv) {
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == false) {
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				if (p.getUniqueId().toString().equals(getOwner(m))) {
					File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
					if (file.exists()) {
						YamlConfiguration con = new YamlConfiguration();
						try {
							con.load(file);
							con.set(m + ".Nivel", lv);
							con.save(file);
						} catch (IOException|InvalidConfigurationException localIOException) {}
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
				statement.setString(2, m);
				statement.executeUpdate();
				statement.close();
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	public static boolean hasMachine(String m) {
		boolean b = false;
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("SELECT * FROM maquinas WHERE `Machine_UUID`=?");
				statement.setString(1, m);
				ResultSet r = statement.executeQuery();
				if (r.next()) {
					b = true;
				}else{
					b = false;
				}
				statement.close();
			} catch (SQLException e) {
			}
		}else{
			// Without a known owner, no file is read and the result stays false.
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				if (p.getUniqueId().toString().equals(getOwner(m))) {
					File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
					if (file.exists()) {
						YamlConfiguration con = new YamlConfiguration();
						try {
							con.load(file);
							if (!con.contains(m)) {
								b = false;
							}else{
								b = true;
							}
						} catch (IOException|InvalidConfigurationException localIOException) {}
					}
				}
			}	
		}
		if (b == true) {
			return true;
		}else{
			return false;
		}
	}
	
	public static String getOwner(String m) {
		// This value is returned when no row or file holds m, or when the query fails.
		String b = "Desconhecido";
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("SELECT * FROM maquinas WHERE `Machine_UUID`=?");
				statement.setString(1, m);
				ResultSet r = statement.executeQuery();
				if (r.next()) {
					b = r.getString("UUID");
				}else{
					b = "Desconhecido";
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
						if (con.contains(m)) {
							return con.getString(m + ".Owner");
						}
					} catch (IOException | InvalidConfigurationException e) {}
				}
			}
		}
		return b;
	}
	
	public static String getType(String m) {
		String b = "Desconhecido";
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("SELECT * FROM maquinas WHERE `Machine_UUID`=?");
				statement.setString(1, m);
				ResultSet r = statement.executeQuery();
				if (r.next()) {
					b = r.getString("Tipo");
				}else{
					b = "Desconhecido";
				}
				statement.close();
			} catch (SQLException e) {
			}
		}else{
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				if (p.getUniqueId().toString().equals(getOwner(m))) {
					File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
					if (file.exists()) {
						YamlConfiguration con = new YamlConfiguration();
						try {
							con.load(file);
							// getString yields null when the section has no Tipo.
							b = con.getString(m + ".Tipo");
						} catch (IOException|InvalidConfigurationException localIOException) {}
					}
				}
			}	
		}
		return b;
	}
	
	public static Integer getLevel(String m) {
		// 0 doubles as the not-found value, since stored levels start at 1.
		Integer b = 0;
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("SELECT * FROM maquinas WHERE `Machine_UUID`=?");
				statement.setString(1, m);
				ResultSet r = statement.executeQuery();
				if (r.next()) {
					b = r.getInt("Nivel");
				}else{
					b = 0;
				}
				statement.close();
			} catch (SQLException e) {
			}
		}else{
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				if (p.getUniqueId().toString().equals(getOwner(m))) {
					File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
					if (file.exists()) {
						YamlConfiguration con = new YamlConfiguration();
						try {
							con.load(file);
							b = con.getInt(m + ".Nivel");
						} catch (IOException|InvalidConfigurationException localIOException) {}
					}
				}
			}	
		}
		return b;
	}
	
	public static Integer getStatus(String m) {
		// -1 marks a missing machine because 0 is a real status.
		Integer b = -1;
		if (Main.instance.getConfig().getBoolean("Configuracao.Usar_MySQL") == true) {
			if (database.isConnected() == false) {
				database.connect();
			}
			
		    try {
				final PreparedStatement statement = database.getConnection().prepareStatement("SELECT * FROM maquinas WHERE `Machine_UUID`=?");
				statement.setString(1, m);
				ResultSet r = statement.executeQuery();
				if (r.next()) {
					b = r.getInt("Status");
				}else{
					b = -1;
				}
				statement.close();
			} catch (SQLException e) {
			}
		}else{
			for (OfflinePlayer p : Bukkit.getOfflinePlayers()) {
				if (p.getUniqueId().toString().equals(getOwner(m))) {
					File file = new File(Main.instance.getDataFolder() + "/ID", p.getUniqueId() + ".yml");
					if (file.exists()) {
						YamlConfiguration con = new YamlConfiguration();
						try {
							con.load(file);
							b = con.getInt(m + ".Status");
						} catch (IOException|InvalidConfigurationException localIOException) {}
					}
				}
			} 
		}
		return b;
	}
	
	 public void close() {
		database.closeConnection();
	 }

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
	
}
