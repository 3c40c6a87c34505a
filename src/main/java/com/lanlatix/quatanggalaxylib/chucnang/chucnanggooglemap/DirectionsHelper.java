package com.lanlatix.quatanggalaxylib.chucnang.chucnanggooglemap;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The route between two points from the Directions web service (XML answer): its address, its
 * download, and the points of the route, step by step along each step's encoded polyline. The
 * service's base address is the code's own unless the setting directions.base.url names another.
 */
public final class DirectionsHelper {

    private static final String DIRECTIONS_BASE_URL = "https://maps.googleapis.com/maps/api/directions/";

    private DirectionsHelper() {
    }

    public static String buildDirectionsUrl(String viDoDau, String kinhDoDau, String viDoDich, String kinhDoDich) {
        return System.getProperty("directions.base.url", DIRECTIONS_BASE_URL) + "xml?origin=" + viDoDau + "," + kinhDoDau
                + "&destination=" + viDoDich + "," + kinhDoDich + "&sensor=false&units=metric&mode=driving";
    }

    /** The body of the answer, or "" when it cannot be had. */
    public static String downloadContent(String duongDan) {
        try {
            HttpURLConnection ketNoi = (HttpURLConnection) new URL(duongDan).openConnection();
            try (InputStream vao = ketNoi.getInputStream()) {
                ByteArrayOutputStream ra = new ByteArrayOutputStream();
                byte[] dem = new byte[4096];
                for (int n; (n = vao.read(dem)) > 0; ) {
                    ra.write(dem, 0, n);
                }
                return ra.toString("UTF-8");
            } finally {
                ketNoi.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The route's points in order: each step's start, its polyline, its end. */
    public static ArrayList<LatLng> getDirectionPoints(Document doc) {
        ArrayList<LatLng> diem = new ArrayList<LatLng>();
        NodeList buoc = doc.getElementsByTagName("step");
        for (int i = 0; i < buoc.getLength(); i++) {
            Element b = (Element) buoc.item(i);
            diem.add(viTri((Element) b.getElementsByTagName("start_location").item(0)));
            Element duong = (Element) b.getElementsByTagName("polyline").item(0);
            if (duong != null) {
                diem.addAll(giaiMaPolyline(duong.getElementsByTagName("points").item(0).getTextContent()));
            }
            diem.add(viTri((Element) b.getElementsByTagName("end_location").item(0)));
        }
        return diem;
    }

    private static LatLng viTri(Element e) {
        return new LatLng(Double.parseDouble(e.getElementsByTagName("lat").item(0).getTextContent()),
                Double.parseDouble(e.getElementsByTagName("lng").item(0).getTextContent()));
    }

    /** Google's encoded polyline format: zig-zag varints of 5-bit chunks, deltas of 1e-5 degrees. */
    private static ArrayList<LatLng> giaiMaPolyline(String ma) {
        ArrayList<LatLng> diem = new ArrayList<LatLng>();
        int i = 0;
        int viDo = 0;
        int kinhDo = 0;
        while (i < ma.length()) {
            int[] giaTri = new int[2];
            for (int k = 0; k < 2; k++) {
                int ketQua = 0;
                int dich = 0;
                int c;
                do {
                    c = ma.charAt(i++) - 63;
                    ketQua |= (c & 0x1f) << dich;
                    dich += 5;
                } while (c >= 0x20);
                giaTri[k] = (ketQua & 1) != 0 ? ~(ketQua >> 1) : ketQua >> 1;
            }
            viDo += giaTri[0];
            kinhDo += giaTri[1];
            diem.add(new LatLng(viDo / 1e5, kinhDo / 1e5));
        }
        return diem;
    }
}
