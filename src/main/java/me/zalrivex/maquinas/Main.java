/*
 * Bukkit plugin entry point that holds shared static state that other classes read: the plugin
 * instance, the Vault economy, a fair lock, and the MySQL settings and connection. onLoad prepares
 * storage before onEnable runs, either through MachineData.setup against MySQL or by creating a
 * local ID folder. onEnable then hooks the economy and registers the listener and the maquinas
 * command. onDisable closes the database only when the enabled flag is true.
 */
package me.zalrivex.maquinas;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import me.zalrivex.maquinas.a.MachineCommandHandler;
import me.zalrivex.maquinas.b.CreateTableTask;
import me.zalrivex.maquinas.b.MachineData;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public static Main instance;
    public static Economy economy = null;
    public static ReentrantLock lock = new ReentrantLock(true);
    public static String mysqlHost = null;
    public static String mysqlPort = null;
    public static String mysqlUser = null;
    public static String mysqlPassword = null;
    public static String mysqlDatabase = null;
    public static Boolean connected = false;
    private static Connection connection;
    /**
     * Created while the plugin object is constructed, before onLoad runs and before instance is
     * set.
     */
    public MachineData database = new MachineData(this);
    
    public boolean enabled = false;
    
    @Override
    public void onLoad()
    {  
    	
      // Set first, because Utils reads Main.instance in its static initializer and other classes
      // reach the config through it.
      instance = this;
      getServer().getConsoleSender().sendMessage("§e[F_Maquinas] Carregando plugin...");
      saveDefaultConfig();
      if (getConfig().getBoolean("Configuracao.Usar_MySQL")) {
    	  try {
					database.setup();
               } catch (SQLException e) {
                 getServer().getConsoleSender().sendMessage("§c[F_Maquinas] Nao foi possivel conectar ao MySQL.");
                 getServer().getConsoleSender().sendMessage("§c[F_Maquinas] Desligando servidor...");
                 // A failed MySQL setup stops the whole server instead of running without storage.
                 Bukkit.shutdown();
                 return;
               } 
      }else {
    	  File idFile = new File(getDataFolder(), "ID");
    	  if (!idFile.exists()) {
    		  getServer().getConsoleSender().sendMessage("§c[F_Maquinas] O Local '" + idFile + "' nao foi encontrado...");
    		  // mkdirs also creates the plugin data folder if it is missing.
    		  idFile.mkdirs();
    		  getServer().getConsoleSender().sendMessage("§e[F_Maquinas] Local '" + idFile + "' criado com sucesso!");
    	  }
      }
    }      
    
    @Override
    public void onEnable()
    {
      // The boolean result is ignored; when no Economy provider is registered, economy stays null.
      setupEconomy();     
      getServer().getPluginManager().registerEvents(new MachineListener(), this);
      // Two separate MachineCommandHandler instances are created: one receives events and the
      // other handles /maquinas, so any state inside the handler is not shared between them.
      getServer().getPluginManager().registerEvents(new MachineCommandHandler(), this);
      getCommand("maquinas").setExecutor(new MachineCommandHandler());
      getServer().getConsoleSender().sendMessage("§e[F_Maquinas] Plugin ativado com sucesso!");
      getServer().getConsoleSender().sendMessage("§e[F_Maquinas] Versao: " + getDescription().getVersion() + " [" + Utils.getVersion() + "]");
      getServer().getConsoleSender().sendMessage("§e[F_Maquinas] Author: " + getDescription().getAuthors());
      
    }
    @Override
    public void onDisable()
    {
    	 if (enabled) {
    		 database.close();          
         }
      Bukkit.getConsoleSender().sendMessage("§e[F_Maquinas] Plugin desativado!");
    }
    
    private boolean setupEconomy() {  
        RegisteredServiceProvider<Economy> economyProvider =        getServer().getServicesManager().getRegistration(Economy.class);  
        if (economyProvider != null) {  
            economy = economyProvider.getProvider();  
        }  
        return (economy != null);  
    }  

    public static synchronized void connectMySQL(){
        try {
          instance.getLogger().info("Conectando ao MySQL...");
          Class.forName("com.mysql.jdbc.Driver").newInstance();
          connection = DriverManager.getConnection("jdbc:mysql://" + mysqlHost + ":" + mysqlPort + "/" + mysqlDatabase, mysqlUser, mysqlPassword);
        }
        catch (ClassNotFoundException e) {
          instance.getLogger().warning("MySQL Driver nao encontrado!");
        } catch (SQLException e) {
          instance.getLogger().warning("Erro ao tentar conectar ao Mysql!");
        } catch (Exception e) {
          instance.getLogger().warning("Erro desconhecido enquanto tentava conectar ao MySQL.");
        }
      }
    public static void startTask() {
    	// Passes whatever connection currently holds, which is null if connectMySQL was never
    	// called or never succeeded.
    	CreateTableTask task = new CreateTableTask(instance, instance.getLogger(), connection);
        ExecutorService exec = Executors.newCachedThreadPool();
        exec.execute(task);
        // shutdown lets the submitted task finish and the pool's thread end afterwards; it does
        // not wait for the task.
        exec.shutdown();
	}
}
