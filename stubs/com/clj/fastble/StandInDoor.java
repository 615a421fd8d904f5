package com.clj.fastble;

import com.clj.fastble.utils.HexUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the garage-door controller, a Bluetooth LE device that is not rebuilt here: a plain
 * door that BleManager's scans find, connects to and writes to. It answers the app's commands with
 * the frames the app parses (hex, first byte the frame length; C is the phone's 6-byte code):
 * <ul>
 * <li>0C02 C 00000000 state query, 02000000 / 08000000 jog up / down, 00100000 pair, 00400000
 * ventilate: 1482 frame = 1482, status (0x80 once limits are saved; low bits 01 opening, 02 closing,
 * 05 answering a pair), 00, total travel and position (2 bytes each, low byte first; 0 fully up,
 * total fully down), 9 zero bytes, run count (4 bytes, low byte first).</li>
 * <li>0C03 C 80000000: 1483 0000 and the parameters 10 to 1e, one byte each.</li>
 * <li>0C03 C NN000000, NN 10 to 1e: 0483 NN VV (reading 1d also clears the maintenance prompt 1e).</li>
 * <li>0C03 C 01 / 02 / 04 open / close / stop; 06 / 07 upper / lower limit setting, 08 limits
 * saved; 09 remote-control learning; 0A factory reset; 0B clear the run count. No answer.</li>
 * <li>0C04 C NN VV 0000: sets parameter NN, answers 0484 NN VV.</li>
 * <li>Firmware, group 06: 03 start, 04 data frame, 05 end: answers 04860301, 04860401, 04860501.
 * A moment after 04860501 the door restarts on the new firmware: its link drops, not by the app
 * (BleManager.RESTART_MS), and it can be connected again.</li>
 * </ul>
 * While opening or closing, the door moves one step toward its target on each state query; a close
 * that reaches the bottom counts one run. Parameter values are kept as the two hex digits written.
 * <p>
 * The doors are named by the system property "door.names" (comma-separated, e.g.
 * "SF0-A1,TSL-B2"), read when first needed; default one door "SF0-0001". Each door has a fake MAC
 * derived from its name. State lives in this JVM until {@link #reset()}.
 */
public class StandInDoor {

    public static final String NAMES_PROPERTY = "door.names";
    static final String DEFAULT_NAME = "SF0-0001";
    /**
     * The answer to the firmware end frame, after which the door restarts.
     */
    static final String UPGRADED = "04860501";

    static final String SERVICE = "0000a002-0000-1000-8000-00805f9b34fb";
    static final String WRITE = "0000c303-0000-1000-8000-00805f9b34fb";
    static final String NOTIFY = "0000c305-0000-1000-8000-00805f9b34fb";

    static final int TOTAL = 0x0400;
    static final int STEP = 0x40;

    /**
     * Parameters 10 to 1e: close power 05, unused 00, infrared 01, auto close 00, open power 05,
     * close speed 05, direction 00, lock 00, courtyard 00, remote code 00, stop-exchange 00,
     * ventilate 00, follow 00, maintenance 02 (10000 runs), maintenance prompt 00.
     */
    private static final String DEFAULTS = "050001000505000000000000000200";
    private static final int MAINTENANCE = 0x1d - 0x10;
    private static final int PROMPT = 0x1e - 0x10;

    /**
     * By MAC; null until first needed.
     */
    private static Map<String, StandInDoor> doors;

    final String name;
    final String mac;
    private final String[] params = new String[15];
    private boolean limitsSaved;
    private int position = TOTAL;
    private int target = TOTAL;
    private int runs;

    private StandInDoor(String name) {
        this.name = name;
        int h = name.hashCode();
        this.mac = String.format("D0:%02X:%02X:%02X:%02X:%02X", name.length() & 0xff,
                (h >>> 24) & 0xff, (h >>> 16) & 0xff, (h >>> 8) & 0xff, h & 0xff);
        factoryReset();
    }

    static synchronized List<StandInDoor> all() {
        if (doors == null) {
            doors = new LinkedHashMap<>();
            String names = System.getProperty(NAMES_PROPERTY, "");
            for (String n : names.split(",")) {
                if (!n.trim().isEmpty()) {
                    StandInDoor door = new StandInDoor(n.trim());
                    doors.put(door.mac, door);
                }
            }
            if (doors.isEmpty()) {
                StandInDoor door = new StandInDoor(DEFAULT_NAME);
                doors.put(door.mac, door);
            }
        }
        return new ArrayList<>(doors.values());
    }

    static synchronized StandInDoor find(String mac) {
        for (StandInDoor door : all()) {
            if (door.mac.equals(mac)) {
                return door;
            }
        }
        return null;
    }

    /**
     * Forgets every door (rebuilt from the property when next needed) and every link and scan
     * BleManager holds, without callbacks. For tests, which share this JVM.
     */
    public static void reset() {
        synchronized (StandInDoor.class) {
            doors = null;
        }
        BleManager.getInstance().dropAll();
    }

    /**
     * Takes one written frame and gives the door's answer as hex, or null when it answers nothing.
     */
    synchronized String receive(byte[] data) {
        if (data == null || data.length < 9 || (data[0] & 0xff) != data.length) {
            return null;
        }
        String hex = HexUtil.encodeHexStr(data);
        String group = hex.substring(2, 4);
        String op = hex.substring(16, 18);
        switch (group) {
            case "02":
                return data.length > 9 ? state(hex.substring(16, 20)) : null;
            case "03":
                return command(op);
            case "04":
                return data.length > 9 ? set(op, hex.substring(18, 20)) : null;
            case "06":
                if ("03".equals(op) || "04".equals(op) || "05".equals(op)) {
                    return "0486" + op + "01";
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * op: the first two bytes after the phone code.
     */
    private String state(String op) {
        switch (op) {
            case "0000":
                step();
                break;
            case "0200":
                jog(-STEP);
                break;
            case "0800":
                jog(STEP);
                break;
            case "0010":
                return frame(0x05);
            case "0040":
                target = TOTAL - TOTAL / 8;
                break;
            default:
                return null;
        }
        return frame(position < target ? 0x02 : position > target ? 0x01 : 0x00);
    }

    private String command(String op) {
        int nn = Integer.parseInt(op, 16);
        if (nn == 0x80) {
            StringBuilder sb = new StringBuilder("14830000");
            for (String p : params) {
                sb.append(p);
            }
            return sb.toString();
        }
        if (nn >= 0x10 && nn <= 0x1e) {
            String answer = "0483" + op + params[nn - 0x10];
            if (nn == 0x1d) {
                params[PROMPT] = "00";
            }
            return answer;
        }
        switch (nn) {
            case 0x01:
                target = 0;
                break;
            case 0x02:
                target = TOTAL;
                break;
            case 0x04:
                target = position;
                break;
            case 0x06:
            case 0x07:
                limitsSaved = false;
                break;
            case 0x08:
                limitsSaved = true;
                break;
            case 0x0a:
                factoryReset();
                break;
            case 0x0b:
                runs = 0;
                break;
            default:
                // 09 starts remote-control learning, which nothing here reads.
                break;
        }
        return null;
    }

    private String set(String op, String value) {
        int nn = Integer.parseInt(op, 16);
        if (nn < 0x10 || nn > 0x1e) {
            return null;
        }
        params[nn - 0x10] = value;
        return "0484" + op + value;
    }

    private void step() {
        if (position == target) {
            return;
        }
        position = position < target ? Math.min(position + STEP, target) : Math.max(position - STEP, target);
        if (position == TOTAL && target == TOTAL) {
            runs++;
            int maintenance = Integer.parseInt(params[MAINTENANCE], 16);
            if (maintenance > 0 && runs >= maintenance * 5000) {
                params[PROMPT] = "01";
            }
        }
    }

    private void jog(int delta) {
        position = Math.max(0, Math.min(TOTAL, position + delta));
        target = position;
    }

    private void factoryReset() {
        for (int i = 0; i < params.length; i++) {
            params[i] = DEFAULTS.substring(2 * i, 2 * i + 2);
        }
        limitsSaved = false;
        runs = 0;
    }

    private String frame(int motion) {
        return "1482" + hex(motion | (limitsSaved ? 0x80 : 0)) + "00" + le(TOTAL, 2) + le(position, 2)
                + "000000000000000000" + le(runs, 4);
    }

    private static String hex(int b) {
        return String.format("%02x", b & 0xff);
    }

    /**
     * The value as count bytes, low byte first.
     */
    private static String le(int value, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(hex(value >>> (8 * i)));
        }
        return sb.toString();
    }
}
