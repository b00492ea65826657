/*
 * Ensures the machine table exists, and sets the shared Main.connected flag only while holding
 * Main.lock, the same lock that readers of that flag take.
 */
package me.zalrivex.maquinas.b;

import java.sql.Connection;
import java.util.logging.Logger;

import me.zalrivex.maquinas.Main;

import org.bukkit.plugin.Plugin;

/**
 * Started by Main.startTask. Creates the maquinas table over the connection that
 * Main.connectMySQL opened, and marks Main.connected when that succeeds.
 */
public class CreateTableTask implements Runnable {

	private final Plugin plugin;
	private final Logger logger;
	private final Connection connection;

	public CreateTableTask(Plugin plugin, Logger logger, Connection connection) {
		this.plugin = plugin;
		this.logger = logger;
		this.connection = connection;
	}

	@Override
	public void run() {
		Main.lock.lock();
		try {
			// IF NOT EXISTS leaves an existing table and its rows untouched. Any failure, a null
			// connection included, skips the flag and is only logged.
			connection.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS `maquinas` (`UUID` varchar(256), `Machine_UUID` varchar(32), `Tipo` varchar(32), `Status` int, `Nivel` int)");
			Main.connected = true;
		} catch (Exception e) {
			logger.warning("Erro ao criar a tabela maquinas no MySQL: " + e.getMessage());
		} finally {
			// Unlocking in finally frees the lock even when creation throws.
			Main.lock.unlock();
		}
	}
}
