// Stand-in for the LayaAir runtime's config (outside code, not served): the key=value lines of config.ini.
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
    private static final config instance = new config();
    private Properties properties = new Properties();
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return instance;
    }

    /** Replaces what was read before; CheckNetwork=0 turns the network check off. */
    public void init(InputStream in) {
        Properties read = new Properties();
        try {
            read.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        properties = read;
        m_bCheckNetwork = !"0".equals(getProperty("CheckNetwork", "1"));
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
