/*
 * Loads file records saved as a JSON array in the data file under FileLibrary.dataDir, turning
 * each element into a FileInfo. Elements with a path are kept only when a file still exists there,
 * while elements without one are kept as they are. Both branches copy the same fields, so a field
 * added to one must be added to the other. Text that reads as null or empty, or is not a JSON
 * array, gives an empty list.
 */
package com.prisario.file.storage;

import android.text.TextUtils;

import com.prisario.file.entity.FileInfo;
import com.prisario.file.library.core.FileLibrary;
import com.lb.library.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileInfoLoader {
    public static List<FileInfo> loadDefault() {
        // The path is dataDir and dataFileName joined by the platform separator.
        return loadFromPath(FileLibrary.dataDir + File.separator + FileLibrary.dataFileName);
    }

    /**
     * Returns a new list on each call, never null.
     */
    private static List<FileInfo> loadFromPath(String filePath) {
        List<FileInfo> list = new ArrayList();
        String content = FileUtils.readString(new File(filePath));
        // Null or empty text skips parsing and returns the empty list.
        if (!(content == null || TextUtils.isEmpty(content))) {
            try {
                // A JSONException here, from text that is not a JSON array, is caught below and
                // leaves the list empty.
                JSONArray jsonArray = new JSONArray(content);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Fields absent from the object keep whatever a new FileInfo starts with.
                    JSONObject object = jsonArray.optJSONObject(i);
                    FileInfo fileInfo = new FileInfo();
                    if (object.has("_id")) {
                        fileInfo.id = object.optLong("_id");
                    }
                    if (object.has("bucketId")) {
                        fileInfo.bucketId = object.optLong("bucketId");
                    }
                    // Numeric keys are checked with has alone, while string keys also need a
                    // non-null value, so a JSON null never overwrites a string field.
                    if (object.has("bucketName") && !object.isNull("bucketName")) {
                        fileInfo.bucketName = object.optString("bucketName");
                    }
                    if (object.has("title") && !object.isNull("title")) {
                        fileInfo.title = object.optString("title");
                    }
                    // name wins; displayName is read only when name is absent or null. Example: an
                    // object with only displayName a.jpg gives name a.jpg.
                    if (object.has("name") && !object.isNull("name")) {
                        fileInfo.name = object.optString("name");
                    } else if (object.has("displayName") && !object.isNull("displayName")) {
                        fileInfo.name = object.optString("displayName");
                    }
                    if (object.has("mimeType") && !object.isNull("mimeType")) {
                        fileInfo.mimeType = object.optString("mimeType");
                    }
                    // The lowercase key datetaken takes precedence over dateTaken when both
                    // appear.
                    if (object.has("datetaken")) {
                        fileInfo.dateTaken = object.optLong("datetaken");
                    } else if (object.has("dateTaken")) {
                        fileInfo.dateTaken = object.optLong("dateTaken");
                    }
                    // With no path, or a null one, the record is kept without any file check.
                    if (!object.has("path") || object.isNull("path")) {
                        if (object.has("width")) {
                            fileInfo.width = object.optInt("width");
                        }
                        if (object.has("height")) {
                            fileInfo.height = object.optInt("height");
                        }
                        if (object.has("latitude")) {
                            fileInfo.latitude = object.optDouble("latitude");
                        }
                        if (object.has("longitude")) {
                            fileInfo.longitude = object.optDouble("longitude");
                        }
                        if (object.has("size")) {
                            fileInfo.size = object.optLong("size");
                        }
                        if (object.has("location") && !object.isNull("location")) {
                            fileInfo.location = object.optString("location");
                        }
                        // address fills location only while location is still empty, so an empty
                        // location string also falls back to address.
                        if (TextUtils.isEmpty(fileInfo.location) && object.has("address") && !object.isNull("address")) {
                            fileInfo.location = object.optString("address");
                        }
                        if (object.has("fullAddress") && !object.isNull("fullAddress")) {
                            fileInfo.fullAddress = object.optString("fullAddress");
                        }
                        // The type starts at -1, so isImage is consulted only when fileInfoType is
                        // missing or is itself -1. Example: isImage false alone gives 1, while
                        // fileInfoType 2 with isImage true keeps 2.
                        fileInfo.fileInfoType = -1;
                        if (object.has("fileInfoType")) {
                            fileInfo.fileInfoType = object.optInt("fileInfoType");
                        }
                        if (fileInfo.fileInfoType == -1 && object.has("isImage")) {
                            if (object.optBoolean("isImage")) {
                                fileInfo.fileInfoType = 0;
                            } else {
                                fileInfo.fileInfoType = 1;
                            }
                        }
                        if (object.has("orientation")) {
                            fileInfo.orientation = object.optInt("orientation");
                        }
                        if (object.has("duration")) {
                            fileInfo.duration = object.optLong("duration");
                        }
                        if (object.has("resolution") && !object.isNull("resolution")) {
                            fileInfo.resolution = object.optString("resolution");
                        }
                        if (object.has("bookmark") && !object.isNull("bookmark")) {
                            fileInfo.bookmark = object.optString("bookmark");
                        }
                        if (object.has("isPrivate") && !object.isNull("isPrivate")) {
                            // isPrivate is kept as a string, not a boolean.
                            fileInfo.isPrivate = object.optString("isPrivate");
                        }
                        if (object.has("dateAdded")) {
                            fileInfo.dateAdded = object.optLong("dateAdded");
                        }
                        if (object.has("albumId")) {
                            fileInfo.albumId = object.optInt("albumId");
                        }
                        if (object.has("album") && !object.isNull("album")) {
                            fileInfo.album = object.optString("album");
                        }
                        if (object.has("artist") && !object.isNull("artist")) {
                            fileInfo.artist = object.optString("artist");
                        }
                        if (object.has("genres") && !object.isNull("genres")) {
                            fileInfo.genres = object.optString("genres");
                        }
                        if (object.has("folderPath") && !object.isNull("folderPath")) {
                            fileInfo.folderPath = object.optString("folderPath");
                        }
                        if (object.has("encryptTime")) {
                            fileInfo.encryptTime = object.optLong("encryptTime");
                        }
                        if (object.has("trashTime")) {
                            fileInfo.trashTime = object.optLong("trashTime");
                        }
                        if (object.has("recentPlayTime")) {
                            fileInfo.recentPlayTime = object.optInt("recentPlayTime");
                        }
                        if (object.has("rememberTime")) {
                            fileInfo.rememberTime = object.optInt("rememberTime");
                        }
                        // optBoolean gives false when the key is missing, so this field is always
                        // assigned.
                        fileInfo.isEncryptFile = object.optBoolean("isEncryptFile");
                        if (object.has("tempEncrtptAlbum")) {
                            fileInfo.tempEncryptAlbum = object.optString("tempEncrtptAlbum");
                        }
                        // Records without a path are always added.
                        list.add(fileInfo);
                    } else {
                        fileInfo.path = object.optString("path");
                        // Records whose file no longer exists are dropped; the reads below follow
                        // the pathless branch field by field.
                        if (FileUtils.exists(fileInfo.path)) {
                            if (object.has("width")) {
                                fileInfo.width = object.optInt("width");
                            }
                            if (object.has("height")) {
                                fileInfo.height = object.optInt("height");
                            }
                            if (object.has("latitude")) {
                                fileInfo.latitude = object.optDouble("latitude");
                            }
                            if (object.has("longitude")) {
                                fileInfo.longitude = object.optDouble("longitude");
                            }
                            if (object.has("size")) {
                                fileInfo.size = object.optLong("size");
                            }
                            if (object.has("location") && !object.isNull("location")) {
                                fileInfo.location = object.optString("location");
                            }
                            // Same fallback as above: address fills an empty location.
                            if (TextUtils.isEmpty(fileInfo.location) && object.has("address") && !object.isNull("address")) {
                                fileInfo.location = object.optString("address");
                            }
                            if (object.has("fullAddress") && !object.isNull("fullAddress")) {
                                fileInfo.fullAddress = object.optString("fullAddress");
                            }
                            // Same type rule as the pathless branch: -1, then fileInfoType, then
                            // isImage as 0 for true and 1 for false.
                            fileInfo.fileInfoType = -1;
                            if (object.has("fileInfoType")) {
                                fileInfo.fileInfoType = object.optInt("fileInfoType");
                            }
                            if (fileInfo.fileInfoType == -1 && object.has("isImage")) {
                                if (object.optBoolean("isImage")) {
                                    fileInfo.fileInfoType = 0;
                                } else {
                                    fileInfo.fileInfoType = 1;
                                }
                            }
                            if (object.has("orientation")) {
                                fileInfo.orientation = object.optInt("orientation");
                            }
                            if (object.has("duration")) {
                                fileInfo.duration = object.optLong("duration");
                            }
                            if (object.has("resolution") && !object.isNull("resolution")) {
                                fileInfo.resolution = object.optString("resolution");
                            }
                            if (object.has("bookmark") && !object.isNull("bookmark")) {
                                fileInfo.bookmark = object.optString("bookmark");
                            }
                            if (object.has("isPrivate") && !object.isNull("isPrivate")) {
                                fileInfo.isPrivate = object.optString("isPrivate");
                            }
                            if (object.has("dateAdded")) {
                                fileInfo.dateAdded = object.optLong("dateAdded");
                            }
                            if (object.has("albumId")) {
                                fileInfo.albumId = object.optInt("albumId");
                            }
                            if (object.has("album") && !object.isNull("album")) {
                                fileInfo.album = object.optString("album");
                            }
                            if (object.has("artist") && !object.isNull("artist")) {
                                fileInfo.artist = object.optString("artist");
                            }
                            if (object.has("genres") && !object.isNull("genres")) {
                                fileInfo.genres = object.optString("genres");
                            }
                            if (object.has("folderPath") && !object.isNull("folderPath")) {
                                fileInfo.folderPath = object.optString("folderPath");
                            }
                            if (object.has("encryptTime")) {
                                fileInfo.encryptTime = object.optLong("encryptTime");
                            }
                            if (object.has("trashTime")) {
                                fileInfo.trashTime = object.optLong("trashTime");
                            }
                            if (object.has("recentPlayTime")) {
                                fileInfo.recentPlayTime = object.optInt("recentPlayTime");
                            }
                            if (object.has("rememberTime")) {
                                fileInfo.rememberTime = object.optInt("rememberTime");
                            }
                            // Always assigned, false when the key is absent.
                            fileInfo.isEncryptFile = object.optBoolean("isEncryptFile");
                            if (object.has("tempEncrtptAlbum")) {
                                fileInfo.tempEncryptAlbum = object.optString("tempEncrtptAlbum");
                            }
                            // Only records whose file exists reach this add.
                            list.add(fileInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                // Parse errors are printed and swallowed, and the caller gets whatever list was
                // built.
                e.printStackTrace();
            }
        }
        return list;
    }
}
