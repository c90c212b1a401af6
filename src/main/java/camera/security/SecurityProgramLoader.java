package camera.security;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import androidx.annotation.XmlRes;

import com.renvozo.library.account.camera.library.MTCamera;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the list of apps known to block the camera from an XML resource and keeps those that are
 * installed. Each {@code <program>} element names a package and may give alias, identifier, label
 * and name attributes.
 */
public class SecurityProgramLoader {
    public final Context context;

    public SecurityProgramLoader(Context context) {
        this.context = context;
    }

    /** The installed programs the resource lists; empty when none are, null if it can't be read. */
    public List<MTCamera.SecurityProgram> parse(@XmlRes int xmlId) {
        List<MTCamera.SecurityProgram> programs = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        try (XmlResourceParser parser = context.getResources().getXml(xmlId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"program".equals(parser.getName())) {
                    continue;
                }
                String packageName = parser.getAttributeValue(null, "package");
                if (packageName == null) {
                    continue;
                }
                PackageInfo info;
                try {
                    info = packageManager.getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                programs.add(new MTCamera.SecurityProgram(parser.getAttributeValue(null, "name"), intent,
                        info.versionCode, info.versionName, packageName,
                        parser.getAttributeValue(null, "alias"), parser.getAttributeValue(null, "identifier"),
                        parser.getAttributeValue(null, "label"), null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return programs;
    }
}
