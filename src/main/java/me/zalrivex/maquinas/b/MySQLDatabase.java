/*
 * Opens and holds one JDBC connection to a MySQL database, built from the host, port, database
 * name, user and password. connect opens the connection and closeConnection clears it. query and
 * update each reuse or open the connection, run one statement and then close it, so the next
 * caller reconnects.
 */
package me.zalrivex.maquinas.b;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import me.zalrivex.maquinas.Main;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class MySQLDatabase extends Database {

	private final String hostname;
	private final String port;
	private final String database;
	private final String user;
	private final String password;
	private Connection connection;
  
	public MySQLDatabase(Plugin plugin, String hostname, String port, String database, String user, String password) {
		super(plugin);
		this.hostname = hostname;
		this.port = port;
		this.database = database;
		this.user = user;
		this.password = password;
		this.connection = null;
	}
  
	@Override
	public Connection connect() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
			this.connection = DriverManager.getConnection("jdbc:mysql://" + this.hostname + ":" + this.port + "/" + this.database, this.user, this.password);
		} catch (SQLException e) {
			Main.instance.getServer().getConsoleSender().sendMessage("§c[F_Maquinas] Nao foi possivel conectar ao MySQL.");
			Main.instance.getServer().getConsoleSender().sendMessage("§c[F_Maquinas] Desligando servidor...");
			Bukkit.shutdown();
		} catch (ClassNotFoundException e) {
			Main.instance.getLogger().log(Level.SEVERE, "Driver JDBC nao encontrado!");
		}
		return this.connection;
	}
  
	@Override
	public boolean isConnected() {
		if (connection != null) {
			return true;
		}else{
			return false;
		}
	}
  
	@Override
	public Connection getConnection() {
		return this.connection;
	}
  
	@Override
	public void closeConnection()
	{
		if (this.connection != null) {
			try {
				this.connection.close();
				// Clearing the field makes isConnected false, so the next user reconnects. If
				// close throws, the field is kept.
				this.connection = null;
			} catch (SQLException e) {
				this.plugin.getLogger().log(Level.SEVERE, "Error closing the MySQL Connection!");
				e.printStackTrace();
			}
		}
	}
  
	/**
	 * SQL errors are rethrown as RuntimeException, and the connection is closed only when the
	 * query succeeds.
	 */
	public ResultSet query(String query)
	{
		ResultSet result = null;
		Connection connection = isConnected() ? getConnection() : connect();
		Statement statement = null;
		try {
			statement = connection.createStatement();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		try {
			result = statement.executeQuery(query);
			// The rows are copied, so they can still be read once the connection is closed below.
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			rows.populate(result);
			result = rows;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		closeConnection();
		return result;
	}
  
	public void update(String query) {
		Connection connection = isConnected() ? getConnection() : connect();
		try {
			connection.createStatement().executeUpdate(query);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		closeConnection();
	}
}
