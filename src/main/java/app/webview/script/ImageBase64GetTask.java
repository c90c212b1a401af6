package app.webview.script;

import com.renvozo.webview.mtscript.MTCommandImageBase64GetScript;

/**
 * Off the main thread: reads the local picture of mtcommand://getImageBase64 and posts it back as
 * base64, or code 110 when it cannot be read.
 */
public class ImageBase64GetTask implements Runnable {
    public final MTCommandImageBase64GetScript script;
    public final MTCommandImageBase64GetScript.Model model;

    public ImageBase64GetTask(MTCommandImageBase64GetScript script, MTCommandImageBase64GetScript.Model model) {
        this.script = script;
        this.model = model;
    }

    @Override
    public void run() {
        String js;
        try {
            js = ImageScripts.buildBase64ImageScript(script.getHandlerId(), model.pic);
        } catch (Exception e) {
            e.printStackTrace();
            js = ImageScripts.buildResultCodeScript(script.getHandlerId(), 110);
        }
        script.loadUrlOnUiThread(js);
    }
}
