/*
 * Data holder describing a file to upload: its name, file reference and type.
 */
package app.upload.collect;

import java.io.File;

public class UploadFile {

    public String name;

    public File file;

    public String fileType;
}
