// Stand-in for channel.market.apk.core.MarketChannelReader (not served here): only the members this
// app calls. The market channel comes from a setting, system property "channel.market.apk.channel";
// null when unset.
package channel.market.apk.core;

import android.content.Context;

public class MarketChannelReader {
    public static String getChannel(Context context) {
        return System.getProperty("channel.market.apk.channel");
    }
}
