/*
 * Keeps GameData.saveValues in record 1 of a record store as one big-endian int per value, written
 * with DataOutputStream, so ten values take 40 bytes. LoadingScreen runs sync as one of its steps,
 * after which the in-memory values match the store.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import util.MiscUtil;
import util.RecordStorage;

public final class SaveManager {

    public static final void sync() {
        // Load or initialize save data
        if (!recordStore.exists()) {
            recordStore.open();
            writeSave();
        } else {
            recordStore.open();
        }
        readSave();
    }

    /**
     * Writes save data to record store
     */
    public static final void writeSave() {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);
        try {
            for (int i = 0; i < GameData.saveValues.length; i++) {
                dataOut.writeInt(GameData.saveValues[i]);
            }
            byte[] data = byteOut.toByteArray();
            recordStore.writeRecord(1, data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MiscUtil.closeStreams(byteOut, dataOut);
        }
    }

    /**
     * Reads save data from record store
     */
    public static final void readSave() {
        byte[] data = recordStore.readRecord(1);
        if (data != null) {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(byteIn);
            try {
                // A record shorter than the array makes readInt throw an EOFException, which ends
                // the loop: the values already read are replaced and the rest keep their contents.
                for (int i = 0; i < GameData.saveValues.length; i++) {
                    GameData.saveValues[i] = dataIn.readInt();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static RecordStorage recordStore = new RecordStorage("DreamBunch");
}
