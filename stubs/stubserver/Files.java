/*
 * Stand-in helper: files the replacement backend serves: uploads it stored, a plain placeholder
 * image for any other image path, and an update package for any .apk path.
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public final class Files {

    private static byte[] placeholder;

    private Files() {
    }

    /** Keeps an uploaded file and returns the path it is served under. */
    public static String store(byte[] data, String ext) {
        String path = "upload/" + (Db.FILES.size() + 1) + "." + ext;
        Db.FILES.put(path, data);
        return path;
    }

    static Object serve(Req r) throws Exception {
        if (Db.FILES.containsKey(r.path)) {
            return Db.FILES.get(r.path);
        }
        String p = r.path.toLowerCase();
        // Any image path that holds no upload gets the same plain 64x64 picture, not the image the
        // path names.
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")) {
            return placeholder();
        }
        if (p.endsWith(".apk")) {
            // An .apk path gets a short text as its body, not an installable Android package,
            // though type() still labels it as one.
            return ("update package for " + r.path).getBytes("UTF-8");
        }
        return null;
    }

    static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".apk") ? "application/vnd.android.package-archive"
                : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "image/png";
    }

    private static synchronized byte[] placeholder() throws Exception {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    img.setRGB(x, y, new Color(0x9e, 0xc5, 0xe8).getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }
}
