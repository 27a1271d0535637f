// Stand-in for play-services-drive's DriveId (com.google.android.gms.drive), which is no longer
// served: the fragments only declare a field of this type and call no member of it.
package com.google.android.gms.drive;

public final class DriveId {
}
