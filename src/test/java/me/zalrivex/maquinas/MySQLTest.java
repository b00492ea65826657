/*
 * Checks the MySQL storage against a local server on port 3306, reading rows through the test's
 * own JDBC connection. Each test opens that connection first and drops the maquinas table, so the
 * plug-in starts without it; with no server the test is aborted. Cases follow a row from placing
 * to breaking, let triggers refuse writes, start against an unreachable server and call
 * Main.connectMySQL and Main.startTask directly.
 */
package me.zalrivex.maquinas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.zalrivex.maquinas.b.MySQLDatabase;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** MySQL storage against the MariaDB server that .ci/run starts with config.yml's mysql settings. */
class MySQLTest {
    @TempDir
    File root;
    Connection db;

    @BeforeEach
    void connect() throws SQLException {
        try {
            db = DriverManager.getConnection("jdbc:mysql://localhost:3306/maquinas", "maquinas", "maquinas");
        } catch (SQLException e) {
            // abort marks the test as skipped instead of failed.
            Assumptions.abort("no MariaDB server on this machine: " + e.getMessage());
        }
        // Dropping the table also removes rows and triggers from earlier tests; the plug-in's
        // CREATE TABLE IF NOT EXISTS builds it again.
        db.createStatement().executeUpdate("DROP TABLE IF EXISTS maquinas");
    }

    @AfterEach
    void close() throws SQLException {
        db.close();
    }

    /**
     * Returns the column of the row for Host.KEY, or null when no row exists, which is how
     * deletion is seen.
     */
    private String row(String column) throws SQLException {
        PreparedStatement select = db.prepareStatement("SELECT * FROM maquinas WHERE Machine_UUID=?");
        select.setString(1, Host.KEY);
        ResultSet r = select.executeQuery();
        return r.next() ? r.getString(column) : null;
    }

    /**
     * Counts server sessions of the shared user. The test's own connection uses that user and is
     * counted too.
     */
    private int sessions() throws SQLException {
        PreparedStatement count = db.prepareStatement("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER=?");
        count.setString(1, "maquinas");
        ResultSet r = count.executeQuery();
        r.next();
        return r.getInt(1);
    }

    @Test
    void machinesLiveInTheirRowFromPlacingToBreaking() throws Exception {
        Host host = new Host(root, "v1_12_R1", "Usar_MySQL: false", "Usar_MySQL: true");
        assertTrue(host.started && Main.instance.enabled);
        assertFalse(new File(host.dataFolder, "ID").exists());
        host.steveWithMachine();
        assertEquals(MachinesTest.STEVE, row("UUID"));
        assertEquals("42;265:0", row("Tipo"));
        assertEquals("0", row("Status"));
        host.buyFuel("Steve");
        host.run("hold Steve 0", "click Steve 10 64 3");
        assertEquals("1", row("Status"));
        host.run("wait 15");
        assertEquals("0", row("Status"));
        host.run("money Steve 500", "click Steve 10 64 3", "slot Steve 15");
        assertEquals("2", row("Nivel"));
        assertTrue(host.run("break Steve 10 64 3").contains("[drop] 1 x IRON_BLOCK"));
        assertEquals(null, row("Tipo"));
        // Stop must close the plug-in's session. The loop polls up to 50 times every 100 ms, five
        // seconds in all, until the count changes, then expects exactly one fewer.
        int open = sessions();
        host.run("stop");
        for (int i = 0; i < 50 && sessions() == open; i++) {
            Thread.sleep(100);
        }
        assertEquals(open - 1, sessions());
    }

    @Test
    void aMachineTheDatabaseRefusesIsNotPlacedNorStarted() throws Exception {
        Host host = new Host(root, "v1_12_R1", "Usar_MySQL: false", "Usar_MySQL: true");
        // SQLSTATE 45000 makes every insert fail, so placing is refused and the item stays in slot
        // 0.
        db.createStatement().executeUpdate("CREATE TRIGGER refuse BEFORE INSERT ON maquinas FOR EACH ROW SIGNAL SQLSTATE '45000'");
        assertFalse(host.steveWithMachine().contains("Máquina colocada"));
        assertTrue(host.run("inv Steve").contains("0: 1 x IRON_BLOCK"));
        db.createStatement().executeUpdate("DROP TRIGGER refuse");
        // Now inserts pass but updates fail, so the machine is placed, yet its change to status 1
        // is refused and no drop follows.
        db.createStatement().executeUpdate("CREATE TRIGGER refuse BEFORE UPDATE ON maquinas FOR EACH ROW SIGNAL SQLSTATE '45000'");
        assertTrue(host.run("place Steve 10 64 3").contains("Máquina colocada"));
        host.buyFuel("Steve");
        assertFalse(host.run("hold Steve 0", "click Steve 10 64 3", "wait 5").contains("[drop]"));
    }

    @Test
    void queryRowsCanBeReadAfterAnUpdateClosedTheConnection() throws Exception {
        // The database object gets no plug-in. The table is filled through the test's own
        // connection before query reads it back.
        MySQLDatabase database = new MySQLDatabase(null, "localhost", "3306", "maquinas", "maquinas", "maquinas");
        database.update("CREATE TABLE maquinas (`Machine_UUID` varchar(32))");
        PreparedStatement insert = db.prepareStatement("INSERT INTO maquinas VALUES (?)");
        insert.setString(1, Host.KEY);
        insert.executeUpdate();
        ResultSet r = database.query("SELECT * FROM maquinas");
        assertTrue(r.next());
        assertEquals(Host.KEY, r.getString("Machine_UUID"));
    }

    @Test
    void aServerThatCannotBeReachedShutsTheServerDown() throws Exception {
        Host host = new Host(root, "v1_8_R3", "Usar_MySQL: false", "Usar_MySQL: true", "porta: 3306", "porta: 1");
        assertFalse(host.started);
        assertTrue(host.output().contains("Nao foi possivel conectar ao MySQL."));
        assertTrue(Bukkit.getServer().isStopping());
    }

    @Test
    void connectMySQLAndStartTaskCreateTheTable() throws Exception {
        // A Host with MySQL off loads Main. Its static settings are then set by hand, first to
        // port 1.
        Host host = new Host(root, "v1_8_R3");
        Main.mysqlHost = "localhost";
        Main.mysqlPort = "1";
        Main.mysqlDatabase = "maquinas";
        Main.mysqlUser = "maquinas";
        Main.mysqlPassword = "maquinas";
        Main.connected = false;
        Main.connectMySQL();
        Main.startTask();
        // Waits up to ten seconds for the task's warning.
        for (int i = 0; i < 100 && !host.output().contains("Erro ao criar a tabela"); i++) {
            Thread.sleep(100);
        }
        assertTrue(host.output().contains("WARNING [F_Maquinas] Erro ao tentar conectar ao Mysql!"));
        // With no connection the table task fails and logs a warning instead of setting
        // Main.connected.
        assertTrue(host.output().contains("WARNING [F_Maquinas] Erro ao criar a tabela"));

        Main.mysqlPort = "3306";
        Main.connectMySQL();
        Main.startTask();
        boolean connected = false;
        for (int i = 0; i < 100 && !connected; i++) {
            Thread.sleep(100);
            // Main.connected is read under Main.lock, the lock CreateTableTask holds while setting
            // it.
            Main.lock.lock();
            connected = Main.connected;
            Main.lock.unlock();
        }
        assertTrue(connected);
        assertTrue(db.getMetaData().getTables(null, null, "maquinas", null).next());
    }
}
