/*
 * Reverse-geocodes one gallery image's coordinates into a short and a full address, stores both on
 * the entity and writes the entity to the "image" table. Tasks run one after another on the owning
 * resolver's worker thread. Every outcome increments the resolver's shared doneCount: a saved
 * address, an empty result, an unusable address or an exception. The task that makes doneCount
 * equal totalCount posts PositionedEntity.of(0) through MainThreadDispatcher. The worker sets
 * totalCount before the first task runs.
 */
package com.prisario.photoeditor.gallery.group;

import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.text.TextUtils;

import com.prisario.photoeditor.gallery.entity.ImageEntity;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;

import java.util.List;

final class AddressLookupTask implements Runnable {
    final AddressResolver owner;
    /**
     * The resolver sets this right after construction; both run and equals read it without a null
     * check.
     */
    public ImageEntity entity;

    AddressLookupTask(AddressResolver owner) {
        super();
        this.owner = owner;
    }

    /**
     * Two tasks are equal when their entities have the same path, so entity must be set on both.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        AddressLookupTask other = (AddressLookupTask) obj;
        return this.entity.getPath().equals(other.entity.getPath());
    }

    @Override
    public final void run() {
        try {
            // At most one result is requested, and only that first address is used below.
            List<Address> addresses = owner.geocoder.getFromLocation(entity.getLatitude(), entity.getLongitude(),
                    1);
            if (null != addresses && !addresses.isEmpty()) {
                Address addr = addresses.get(0);
                StringBuilder fullAddress = new StringBuilder();
                String country = addr.getCountryName();
                String province = addr.getAdminArea();
                String county = addr.getSubAdminArea();
                String locality = addr.getLocality();
                String subLocality = addr.getSubLocality();
                String feature = addr.getThoroughfare();
                // The short address is the first non-empty value of county, locality, province,
                // country. For example, county null and locality "X" gives "X"; an empty county
                // also falls through to locality.
                String address = (null != county && county != null) ? county : null;
                if (TextUtils.isEmpty(address) && null != locality) {
                    address = locality;
                }
                if (TextUtils.isEmpty(address) && null != province) {
                    address = province;
                }
                if (TextUtils.isEmpty(address) && null != country) {
                    address = country;
                }
                // The full address joins the parts with commas from most specific to broadest:
                // thoroughfare, sub-locality, locality, county, province, country. Empty parts are
                // skipped, so only locality "X" and country "Y" gives "X,Y". Country is added
                // whenever it is non-null.
                if (!TextUtils.isEmpty(feature)) {
                    fullAddress.append(feature);
                }
                if (!TextUtils.isEmpty(subLocality)) {
                    if (!TextUtils.isEmpty(fullAddress)) {
                        fullAddress.append(",");
                    }
                    fullAddress.append(subLocality);
                }
                if (!TextUtils.isEmpty(locality)) {
                    if (!TextUtils.isEmpty(fullAddress)) {
                        fullAddress.append(",");
                    }
                    fullAddress.append(locality);
                }
                if (!TextUtils.isEmpty(county)) {
                    if (!TextUtils.isEmpty(fullAddress)) {
                        fullAddress.append(",");
                    }
                    fullAddress.append(county);
                }
                if (!TextUtils.isEmpty(province)) {
                    if (!TextUtils.isEmpty(fullAddress)) {
                        fullAddress.append(",");
                    }
                    fullAddress.append(province);
                }
                if (null != country) {
                    if (!TextUtils.isEmpty(fullAddress)) {
                        fullAddress.append(",");
                    }
                    fullAddress.append(country);
                }
                // With no short address, or the literal "unknow_address", nothing is saved but
                // the lookup still counts as done.
                if (TextUtils.isEmpty(address) || "unknow_address".equals(address)) {
                    owner.doneCount++;
                    if (owner.doneCount == owner.totalCount) {
                        MainThreadDispatcher.getInstance().post(PositionedEntity.of(0));
                    }
                    return;
                }
                // The entity is updated in memory before the database write, so it keeps the
                // address even if the write fails.
                String addressString = fullAddress.toString();
                this.entity.setAddress(address);
                this.entity.setFullAddress(addressString);

                // 更新图像
                GalleryDatabase galleryDatabase = GalleryDatabase.getInstance();
                // The database is opened for this single update and closed in finally, so it is
                // closed even when the update throws. A failed write is only logged and still
                // counts as done below.
                try {
                    SQLiteDatabase database = galleryDatabase.openDatabase();
                    entity.setUpdateTime(System.currentTimeMillis());
                    // The row is matched by the entity's id, and updateTime is refreshed just
                    // before the values are built.
                    database.update("image", GalleryDatabase.toContentValues(entity, null), "[_id] = ?",
                            new String[]{String.valueOf(entity.getId())});
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    galleryDatabase.closeDatabase();
                }
                // doneCount is only changed from the single worker thread, so the equality check
                // here fires on exactly one task when all tasks finish.
                owner.doneCount++;
                if (owner.doneCount == owner.totalCount) {
                    MainThreadDispatcher.getInstance().post(PositionedEntity.of(0));
                }
            } else {
                // No result from the geocoder leaves the image without an address but still counts
                // toward completion.
                owner.doneCount++;
                if (owner.doneCount == owner.totalCount) {
                    MainThreadDispatcher.getInstance().post(PositionedEntity.of(0));
                }
            }
        } catch (Exception e) {
            // A lookup that throws, for example without network, is logged and still counts as
            // done.
            e.printStackTrace();
            owner.doneCount++;
            if (owner.doneCount == owner.totalCount) {
                MainThreadDispatcher.getInstance().post(PositionedEntity.of(0));
            }
        }
    }
}
