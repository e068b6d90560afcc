/*
 * Rebuilds an AppMetadata from its SafeParcel form. Each field is read by its id into an array
 * slot with the same index, and the case list the id falls in decides the field's type. Unknown
 * ids are skipped rather than failing the read. After checking that reading stopped at the
 * object's end, absent fields become 0, false or null, and the slots are passed by position to the
 * constructor.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/** Reads AppMetadata's SafeParcel form back, field by number, into its second constructor. */
public final class AppMetadataCreator implements Parcelable.Creator<AppMetadata> {

    @Override
    public AppMetadata createFromParcel(Parcel in) {
        // There are 28 slots so that the highest id, 27, indexes directly. Slots 0, 1, 17 and 20
        // are never filled.
        Object[] v = new Object[28];
        int end = SafeParcelReader.validateObjectHeader(in);
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int id = SafeParcelReader.getFieldId(header);
            switch (id) {
                case 2: case 3: case 4: case 5: case 8: case 12: case 19: case 24: case 25: case 26: case 27:
                    v[id] = SafeParcelReader.createString(in, header);
                    break;
                case 6: case 7: case 11: case 13: case 14: case 22:
                    v[id] = SafeParcelReader.readLong(in, header);
                    break;
                case 9: case 10: case 16: case 18:
                    v[id] = SafeParcelReader.readBoolean(in, header);
                    break;
                case 15:
                    v[id] = SafeParcelReader.readInt(in, header);
                    break;
                case 21:
                    v[id] = SafeParcelReader.readBooleanObject(in, header);
                    break;
                case 23:
                    v[id] = SafeParcelReader.createStringList(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Throws when the read position does not match the end that the object header gave.
        SafeParcelReader.ensureAtEnd(in, end);
        // An absent field 15 becomes 0. Field 21 stays a nullable Boolean, so "unset" remains
        // distinct from false.
        return new AppMetadata((String) v[2], (String) v[3], (String) v[4], (String) v[5], l(v[6]), l(v[7]),
                (String) v[8], b(v[9]), b(v[10]), l(v[11]), (String) v[12], l(v[13]), l(v[14]),
                v[15] == null ? 0 : (Integer) v[15], b(v[16]), b(v[18]), (String) v[19], (Boolean) v[21], l(v[22]),
                (List) v[23], (String) v[24], (String) v[25], (String) v[26], (String) v[27]);
    }

    @Override
    public AppMetadata[] newArray(int size) {
        return new AppMetadata[size];
    }

    private static long l(Object value) {
        return value == null ? 0L : (Long) value;
    }

    private static boolean b(Object value) {
        // Missing booleans read as false.
        return value != null && (Boolean) value;
    }
}
