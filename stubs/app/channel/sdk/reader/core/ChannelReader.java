// Stand-in for channel.sdk.reader.core.ChannelReader (not served here): only the members this app
// calls. The channel written into the package comes from a setting, system property
// "channel.sdk.reader.channel"; null when unset.
package channel.sdk.reader.core;

import android.content.Context;

public class ChannelReader {
    public static String getChannel(Context context) {
        return System.getProperty("channel.sdk.reader.channel");
    }
}
