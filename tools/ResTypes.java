// 빌드 도구 (pom.xml의 antrun이 실행): Debian aapt 1로 앱 res와 라이브러리(AAR) res를 한 번에 링크하고,
// 타입 id 0x01과 0x03을 맞바꾼다. aapt 1은 타입 0x01이 attr가 아니면 멈추는데 커밋된 R.java는 anim이 0x7f01이라,
// anim을 0x7f03에 두고 링크한 뒤 resources.arsc, 컴파일된 XML, 라이브러리 R.java에서 두 타입을 바꾼다.
// 사용: java tools/ResTypes.java <framework-res.apk> <AndroidManifest.xml> <앱 res> <AAR 폴더> <gen 폴더> <apk>
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Links the app's res and every library res with aapt, then swaps resource types 0x7f01 and 0x7f03
 * in all outputs. main builds and runs the command, deletes the app's own generated R.java, and
 * rewrites the remaining R.java sources as text. It then passes the apk to swapApk, which patches
 * resources.arsc through arsc and compiled XML through xml. Both walk chunks and send each 32-bit
 * id through id, so the swap is symmetric and ids of other types pass through unchanged.
 */
public class ResTypes {
    /**
     * Package byte 0x7f followed by the type byte; id compares these against the top 16 bits of a
     * resource id.
     */
    static final int A = 0x7f01, B = 0x7f03;

    public static void main(String[] a) throws Exception {
        Path aars = Paths.get(a[3]), gen = Paths.get(a[4]), apk = Paths.get(a[5]);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", a[1], "-I", a[0], "-S", a[2]));
        List<String> pkgs = new ArrayList<>();
        List<Path> libs = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars)) { ds.forEach(libs::add); }
        // Directory stream order is unspecified, so sorting keeps the -S overlay order and the
        // --extra-packages list the same from run to run.
        Collections.sort(libs);
        for (Path lib : libs) {
            if (Files.isDirectory(lib.resolve("res"))) { cmd.add("-S"); cmd.add(lib.resolve("res").toString()); }
            Path rtxt = lib.resolve("R.txt");
            // Only libraries with a non-empty R.txt get an R class, but a library with res and an
            // empty R.txt still adds its resources. pkg throws if the manifest has no package
            // attribute.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) pkgs.add(pkg(lib.resolve("AndroidManifest.xml")));
        }
        cmd.addAll(List.of("--extra-packages", String.join(":", pkgs), "-J", gen.toString(), "-F", apk.toString()));
        // Wiping gen matters because the walk below swaps every R.java it finds, so a stale,
        // already-swapped file would be swapped back.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        // 앱 자신의 R은 커밋된 R.java
        Files.delete(gen.resolve(pkg(Paths.get(a[1])).replace('.', '/')).resolve("R.java"));
        try (var files = Files.walk(gen)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith("R.java"))::iterator) {
                String s = Files.readString(p);
                StringBuilder sb = new StringBuilder(s.length());
                // Matches the start of any literal such as 0x7f010005, which becomes 0x7f030005. A
                // single appendReplacement pass keeps a swapped value from being swapped again,
                // which two chained replaces would do.
                Matcher m = Pattern.compile("0x7f0([13])").matcher(s);
                while (m.find()) m.appendReplacement(sb, m.group(1).equals("1") ? "0x7f03" : "0x7f01");
                Files.writeString(p, m.appendTail(sb).toString());
            }
        }
        swapApk(apk);
    }

    static String pkg(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var w = Files.walk(p)) {
            for (Path f : (Iterable<Path>) w.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }

    // apk 안의 resources.arsc와 바이너리 XML을 고쳐 다시 쓴다 (압축 방식은 그대로)
    static void swapApk(Path apk) throws IOException {
        // Entries are read from the original while the copy is written beside it, and the copy
        // replaces the original only after both streams close.
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile zf = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(zf.entries())) {
                byte[] d = zf.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) arsc(b);
                else if (e.getName().endsWith(".xml") && d.length > 8 && b.getShort(0) == 0x0003) xml(b);
                ZipEntry n = new ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                // ZipOutputStream requires size, compressed size and CRC up front for STORED
                // entries; the bytes may have changed, so these are recomputed.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(d);
                    n.setSize(d.length); n.setCompressedSize(d.length); n.setCrc(crc.getValue());
                }
                out.putNextEntry(n);
                out.write(d);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * For example, 0x7f010002 becomes 0x7f030002 and back, while 0x01010000 keeps its value.
     */
    static int id(int v) {
        int t = v >>> 16;
        return t == A ? (B << 16) | (v & 0xffff) : t == B ? (A << 16) | (v & 0xffff) : v;
    }

    static void ref(ByteBuffer b, int at) { b.putInt(at, id(b.getInt(at))); }

    // Res_value: size(2) res0(1) dataType(1) data(4); 참조/속성 타입만
    static void value(ByteBuffer b, int at) {
        int t = b.get(at + 3) & 0xff;
        // Types 1, 2, 7 and 8 are reference, attribute and their dynamic forms, the only ones
        // whose data is a resource id.
        if (t == 1 || t == 2 || t == 7 || t == 8) ref(b, at + 4);
    }

    static void arsc(ByteBuffer b) {
        // Starts after the table header, whose size is at offset 2, and steps by each chunk's
        // size; it patches only package chunks with id 0x7f.
        for (int c = b.getShort(2); c < b.limit(); c += b.getInt(c + 4)) {
            if (b.getShort(c) != 0x0200 || b.getInt(c + 8) != 0x7f) continue;
            // 268 is the typeStrings field: the 8-byte header, the 4-byte id and the 256-byte
            // name. offs is the start of the pool's offset array, and entries 0 and 2 are swapped
            // so names follow the new ids.
            int ts = c + b.getInt(c + 268), offs = ts + b.getShort(ts + 2); // 타입 이름 풀: 0번(id 1)과 2번(id 3)
            int o = b.getInt(offs);
            b.putInt(offs, b.getInt(offs + 8));
            b.putInt(offs + 8, o);
            // Byte 8 holds the type id in both type (0x0201) and typeSpec (0x0202) chunks, and 4 -
            // tid maps 1 to 3 and 3 to 1. Spec chunks hold no values, so only their id changes.
            for (int t = c + b.getShort(c + 2); t < c + b.getInt(c + 4); t += b.getInt(t + 4)) {
                int kind = b.getShort(t);
                if (kind != 0x0201 && kind != 0x0202) continue;
                int tid = b.get(t + 8);
                if (tid == 1 || tid == 3) b.put(t + 8, (byte) (4 - tid));
                if (kind == 0x0202) continue;
                int count = b.getInt(t + 12), start = t + b.getInt(t + 16), idx = t + b.getShort(t + 2);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(idx + 4 * i);
                    if (off == -1) continue;
                    int e = start + off;
                    // With flag bit 1 clear, the entry is simple: its single Res_value follows the
                    // entry header, whose size is at e.
                    if ((b.getShort(e + 2) & 1) == 0) { value(b, e + b.getShort(e)); continue; }
                    ref(b, e + 8); // parent
                    // Map entries hold a parent at 8 and a count at 12. Each 12-byte map item is a
                    // name id followed by a Res_value.
                    int n = b.getInt(e + 12), m = e + b.getShort(e);
                    for (int k = 0; k < n; k++, m += 12) { ref(b, m); value(b, m + 4); }
                }
            }
        }
    }

    static void xml(ByteBuffer b) {
        for (int c = b.getShort(2); c < b.limit(); c += b.getInt(c + 4)) {
            int kind = b.getShort(c);
            if (kind == 0x0180) {
                // The resource map aligns attribute ids with string-pool indices, so every 4-byte
                // slot after the header is an id.
                for (int p = c + 8; p < c + b.getInt(c + 4); p += 4) ref(b, p);
            } else if (kind == 0x0102) {
                int ext = c + b.getShort(c + 2);
                // Start-element extension fields: attributeStart at 8, attributeSize at 10, count
                // at 12. Each attribute's typed value sits 12 bytes in, after ns, name and
                // rawValue.
                int at = ext + b.getShort(ext + 8), size = b.getShort(ext + 10), n = b.getShort(ext + 12);
                for (int i = 0; i < n; i++) value(b, at + i * size + 12);
            }
        }
    }
}
