package br.com.selvenex.smartpromo;

import android.graphics.ImageDecoder;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Test harness. Robolectric's legacy ImageDecoder leaves the file-descriptor source (what
 * ImageDecoder.createSource(contentResolver, fileUri) reaches on SDK 31+) unimplemented, and its native
 * graphics have no Linux Arm build; this reads the descriptor and decodes its bytes as the byte-array
 * source does. Use with @Config(shadows = [FSPImageDecoderShadow::class]).
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
public class FSPImageDecoderShadow extends ShadowImageDecoder {
    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        byte[] bytes = new FileInputStream(fd).readAllBytes();
        return ImageDecoder_nCreateByteArray(bytes, 0, bytes.length, src);
    }
}
