// Stand-in for the server's packets (not the real server): what a packet tells the client.
package standin;

public class Packet {
    private final String text;

    public Packet(String text) {
        this.text = text;
    }

    /** For example "v1_8_R3 PacketPlayOutEntityDestroy [3, 4]". */
    @Override
    public String toString() {
        String pack = getClass().getPackage().getName();
        return pack.substring(pack.lastIndexOf('.') + 1) + " " + getClass().getSimpleName() + " " + text;
    }
}
