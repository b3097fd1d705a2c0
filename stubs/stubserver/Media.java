// Stand-in for the app's media and file hosts: HLS/MP4 stream host (both play blank H.264 video: 30 s MP4s, 10 s MPEG-TS segments; portrait for short dramas, else landscape) with ranges and 403 paths, file/APK downloads, placeholder images, the COS feedback bucket.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Media {
    static final String BUCKET = "luna-feedback";
    static final String REGION = "ap-guangzhou";
    static final String BUCKET_HOST = BUCKET + ".cos." + REGION + ".myqcloud.com";

    private static final Pattern HLS = Pattern.compile("/hls/(\\d+)/(\\d+)/(\\d+)/(?:index\\.m3u8|seg(\\d+)\\.ts)");
    private static final Pattern MP4 = Pattern.compile("/mp4/(\\d+)/(\\d+)/(\\d+)\\.mp4");
    private static final Pattern FILE = Pattern.compile("/files/(\\d+)");
    private static final Pattern APK = Pattern.compile("/apk/luna-([\\w.]+)\\.apk");
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Media() {
    }

    // ---- stream host

    /** /forbidden/... always 403; /guarded/... 403 when a Referer names another host; /hls/{video}/{source}/{episode}/index.m3u8|segN.ts; /mp4/{video}/{source}/{episode}.mp4. */
    static void stream(Call c) throws IOException {
        String path = c.path;
        if (path.startsWith("/forbidden/")) {
            c.text(403, "text/plain", "Forbidden");
            return;
        }
        if (path.startsWith("/guarded/")) {
            String referer = c.header("Referer");
            if (referer != null && !referer.isEmpty() && !c.host.equals(URI.create(referer).getHost())) {
                c.text(403, "text/plain", "Forbidden: hotlinking");
                return;
            }
            path = path.substring("/guarded".length());
        }
        Matcher m = HLS.matcher(path);
        boolean hls = m.matches();
        if (!hls) m = MP4.matcher(path);
        if (!hls && !m.matches() || !Seed.playable(m)) {
            c.text(404, "text/plain", "Not Found");
            return;
        }
        Seed.Video v = Seed.video(Integer.parseInt(m.group(1)));
        int segments = v.episodes() == 1 ? 12 : 6;
        boolean portrait = Seed.inCategory(v, 87);
        if (!hls) {
            c.ranged("video/mp4", CACHE.computeIfAbsent("mp4" + portrait, k -> mp4(portrait)));
        } else if (m.group(4) == null) {
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < segments; i++) sb.append("#EXTINF:10.000,\nseg").append(i).append(".ts\n");
            c.ranged("application/vnd.apple.mpegurl", sb.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
        } else if (Integer.parseInt(m.group(4)) < segments) {
            c.ranged("video/mp2t", CACHE.computeIfAbsent("ts" + portrait, k -> ts(portrait)));
        } else {
            c.text(404, "text/plain", "Not Found");
        }
    }

    /** The clip's H.264 picture parameter set, and its every frame: one blank IDR slice. */
    private static final byte[] PPS = {0x68, (byte) 0xCE, 0x38, (byte) 0x80};
    private static final byte[] IDR = {0x65, (byte) 0x88, (byte) 0x84, 0x00};

    /** Baseline profile, level 3.0; the size in macroblocks: 22x40 (352x640) or 40x22 (640x352). */
    private static byte[] sps(boolean portrait) {
        return portrait ? new byte[]{0x67, 66, (byte) 0xC0, 30, (byte) 0xDA, 0x05, (byte) 0x81, 0x46, 0x40}
                : new byte[]{0x67, 66, (byte) 0xC0, 30, (byte) 0xDA, 0x02, (byte) 0x80, (byte) 0xB6, 0x40};
    }

    /**
     * One 10 s HLS segment in MPEG-TS: a PAT, a PMT naming one H.264 stream on PID 0x100 (its PCR too), then a PES a
     * second, each an access unit (delimiter, SPS, PPS, the MP4's frame) with its PTS, the PCR alongside.
     */
    private static byte[] ts(boolean portrait) {
        byte[] sps = sps(portrait);
        int frames = 10;
        int size = 32 + sps.length + PPS.length + IDR.length;
        ByteBuffer ts = ByteBuffer.allocate(188 * (frames + 2)).put(packet(0, 0, -1, section(0, shorts(1, 0xF000))))
                .put(packet(0x1000, 0, -1, section(2, ByteBuffer.allocate(9).putInt(0xE100F000).put((byte) 0x1B)
                        .putInt(0xE100F000).array())));
        for (int i = 0; i < frames; i++) {
            long pts = 90_000L * i;
            ts.put(packet(0x100, i, pts, ByteBuffer.allocate(size).putInt(0x1E0).putShort((short) (size - 6))
                    .putShort((short) 0x8080).put((byte) 5).put((byte) (0x21 | pts >> 29 & 0x0E))
                    .putShort((short) (pts >> 14 & 0xFFFE | 1)).putShort((short) (pts << 1 | 1)).putInt(1)
                    .putShort((short) 0x09F0).putInt(1).put(sps).putInt(1).put(PPS).putInt(1).put(IDR).array()));
        }
        return ts.array();
    }

    /** A 188-byte TS packet that starts a unit of pid, stuffed out by an adaptation field (with a PCR unless pcr < 0). */
    private static byte[] packet(int pid, int counter, long pcr, byte[] payload) {
        int stuffing = 183 - payload.length;
        ByteBuffer b = ByteBuffer.allocate(188).put((byte) 0x47).putShort((short) (0x4000 | pid))
                .put((byte) (0x30 | counter & 15)).put((byte) stuffing);
        if (stuffing > 0) b.put((byte) (pcr < 0 ? 0 : 0x10));
        if (pcr >= 0) b.putShort((short) (pcr >> 17)).putInt((int) (pcr << 15 | 0x7E00));
        while (b.position() < 5 + stuffing) b.put((byte) 0xFF);
        return b.put(payload).array();
    }

    /** A PSI section after its pointer field: table id, length, id 1, version 0, one section, the body, CRC-32/MPEG-2. */
    private static byte[] section(int table, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(13 + body.length).put((byte) 0).put((byte) table)
                .putShort((short) (0xB000 | body.length + 9)).putShort((short) 1).put((byte) 0xC1).putShort((short) 0).put(body);
        int crc = -1;
        for (int i = 1; i < b.position(); i++) {
            crc ^= (b.get(i) & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        return b.putInt(crc).array();
    }

    /**
     * A playable MP4: 30 s of portrait (352x640) or landscape (640x352) H.264 video, one frame a second, frames left
     * blank, and no sound. Players that hold no decoder for it still run its clock from start to end.
     */
    private static byte[] mp4(boolean portrait) {
        int frames = 30;
        int w = portrait ? 352 : 640;
        int h = portrait ? 640 : 352;
        byte[] sps = sps(portrait);
        byte[] avcC = box("avcC", new byte[]{1, 66, (byte) 0xC0, 30, (byte) 0xFF, (byte) 0xE1}, shorts(sps.length), sps,
                new byte[]{1}, shorts(PPS.length), PPS);
        byte[] avc1 = box("avc1", new byte[6], shorts(1, 0, 0), new byte[12], shorts(w, h), ints(0x480000, 0x480000, 0),
                shorts(1), new byte[32], shorts(0x18, -1), avcC);
        byte[] frame = ByteBuffer.allocate(4 + IDR.length).putInt(IDR.length).put(IDR).array();
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), avc1), box("stts", ints(0, 1, frames, 1000)),
                box("stsc", ints(0, 1, 1, frames, 1)), box("stsz", ints(0, frame.length, frames)), box("stco", ints(0, 1, 0)));
        byte[] minf = box("minf", box("vmhd", ints(1, 0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 1000, frames * 1000), shorts(0x55c4, 0)),
                box("hdlr", ints(0, 0), "vide".getBytes(), new byte[13]), minf);
        byte[] trak = box("trak", box("tkhd", ints(7, 0, 0, 1, 0, frames * 1000, 0, 0), shorts(0, 0, 0, 0), matrix,
                ints(w << 16, h << 16)), mdia);
        byte[] moov = box("moov", box("mvhd", ints(0, 0, 0, 1000, frames * 1000, 0x10000), shorts(0x100, 0), new byte[8],
                matrix, new byte[24], ints(2)), trak);
        byte[] ftyp = box("ftyp", "isom".getBytes(), ints(0x200), "isommp41".getBytes());
        ByteBuffer mdat = ByteBuffer.allocate(8 + frames * frame.length).putInt(8 + frames * frame.length).put("mdat".getBytes());
        for (int i = 0; i < frames; i++) mdat.put(frame);
        // the chunk offset (stco's last field, the moov's last 4 bytes) points past the mdat header
        ByteBuffer.wrap(moov, moov.length - 4, 4).putInt(ftyp.length + moov.length + 8);
        return ByteBuffer.allocate(ftyp.length + moov.length + mdat.capacity()).put(ftyp).put(moov).put(mdat.array()).array();
    }

    private static byte[] box(String type, byte[]... parts) {
        int size = 8;
        for (byte[] p : parts) size += p.length;
        ByteBuffer b = ByteBuffer.allocate(size).putInt(size).put(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    private static byte[] ints(int... v) {
        ByteBuffer b = ByteBuffer.allocate(v.length * 4);
        for (int i : v) b.putInt(i);
        return b.array();
    }

    private static byte[] shorts(int... v) {
        ByteBuffer b = ByteBuffer.allocate(v.length * 2);
        for (int i : v) b.putShort((short) i);
        return b.array();
    }

    // ---- file host

    /** /files/{id} (named only by Content-Disposition) and /apk/luna-{versionName}.apk; ?rate= paces the body (bytes/s). */
    static void files(Call c) throws IOException {
        c.rate = c.qi("rate", 0);
        Matcher m = FILE.matcher(c.path);
        if (m.matches()) {
            for (String[] f : Seed.FILES) {
                if (!f[0].equals(m.group(1))) continue;
                String name = f[1];
                boolean ascii = StandardCharsets.US_ASCII.newEncoder().canEncode(name);
                c.ex.getResponseHeaders().set("Content-Disposition", ascii ? "attachment; filename=\"" + name + "\""
                        : "attachment; filename*=utf-8''" + Pages.enc(name).replace("+", "%20"));
                c.ranged(f[3], CACHE.computeIfAbsent("file" + f[0], k -> content(Integer.parseInt(f[0]), Integer.parseInt(f[2]))));
                return;
            }
        }
        m = APK.matcher(c.path);
        if (m.matches()) {
            for (String[] v : StubServers.store.versions) {
                if (!v[1].equals(m.group(1))) continue;
                c.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"luna-" + v[1] + ".apk\"");
                c.ranged("application/vnd.android.package-archive", CACHE.computeIfAbsent("apk" + v[1], k -> apk(v)));
                return;
            }
        }
        c.text(404, "text/plain", "Not Found");
    }

    private static byte[] content(int seed, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + seed);
        return b;
    }

    /** A package-shaped zip naming its version. */
    private static byte[] apk(String[] version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                zip.write(("Manifest-Version: 1.0\nversionCode: " + version[0] + "\nversionName: " + version[1] + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- image host: one solid colour per path

    static void image(Call c) throws IOException {
        if (!c.path.endsWith(".png")) {
            c.text(404, "text/plain", "Not Found");
            return;
        }
        c.send(200, "image/png", CACHE.computeIfAbsent(c.path, Media::png));
    }

    private static byte[] png(String path) {
        try {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xFF) / 255f, 0.45f, 0.85f);
            for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- COS bucket luna-feedback.cos.ap-guangzhou.myqcloud.com

    /** PUT needs the x-cos-security-token of a live grant for exactly that key (used once); GET serves what was stored. */
    static void bucket(Call c) throws IOException {
        String key = c.path.substring(1);
        Store s = StubServers.store;
        String error;
        synchronized (s) {
            if ("PUT".equals(c.method)) {
                // Only the x-cos-security-token is checked, against grants kept in this stub's
                // store; any Authorization header is ignored here, whereas COS also requires a
                // signed Authorization header with temporary credentials before it accepts a
                // write.
                Store.CosGrant grant = s.cosGrants.get(c.header("x-cos-security-token"));
                if (grant == null || grant.expiresAt() < System.currentTimeMillis() || !grant.key().equals(key)) {
                    error = "AccessDenied";
                } else {
                    byte[] data = c.body();
                    String type = c.header("Content-Type");
                    s.cosObjects.put(key, new Store.CosObject(type == null ? "application/octet-stream" : type, data));
                    // The grant is dropped after one upload, so a second PUT with the same token
                    // gets AccessDenied here; COS temporary credentials stay usable for further
                    // requests until they expire.
                    s.cosGrants.remove(c.header("x-cos-security-token"));
                    c.ex.getResponseHeaders().set("ETag", "\"" + Backend.md5(data) + "\"");
                    c.send(200, null, null);
                    return;
                }
            } else {
                // Every method but PUT, DELETE included, is answered here as a read of the stored
                // object, whereas COS removes the object on DELETE.
                Store.CosObject o = s.cosObjects.get(key);
                if (o != null) {
                    c.ranged(o.type(), o.data());
                    return;
                }
                error = "NoSuchKey";
            }
        }
        // This error XML holds only Code and Resource; COS error bodies also carry further fields
        // such as Message and RequestId.
        c.text("AccessDenied".equals(error) ? 403 : 404, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<Error><Code>" + error + "</Code><Resource>/" + key + "</Resource></Error>");
    }
}
