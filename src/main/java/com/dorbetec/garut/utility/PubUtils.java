/*
 * Keeps, per user, a map from book id to downloaded file path, saved as JSON in the default
 * SharedPreferences under userId + "downloaded_book_paths". It also builds a metadata map for a
 * publication and removes downloaded files. The delete methods query publications with status "4",
 * delete the target files whose first category id is 4, update or reset the path map, then scan
 * the app's internal files dir for names that start with "<userId>_". All methods read the user id
 * from SessionStore at call time and need the app context set by GlobalApplication.
 */
package com.dorbetec.garut.utility;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;
import com.dorbetec.garut._PageReaderActivity;
import com.dorbetec.garut.model.Categories;
import com.dorbetec.garut.model.PublicationModel;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.AppInitializer;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.FileUtils;
import com.google.gson.Gson;
import unnamed.ModelRepository;
import unnamed.PreferenceStore;
import unnamed.SessionStore;

public class PubUtils {

    /**
     * For user 12 the key is "12downloaded_book_paths". Gson returns null for a missing entry, so
     * the caller then gets a new empty map instead of null; changes to it are saved only through
     * saveDownloadedBookPath.
     */
    public static HashMap<String, String> loadDownloadedBookPaths() {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences( GlobalApplication.getAppContext() );
        Gson jsonParser = new Gson();
        String docPathString = shared.getString( SessionStore.getUserId() + "downloaded_book_paths", null );
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        HashMap<String, String> docPaths = (HashMap<String, String>) jsonParser.fromJson( docPathString, type );
        if (docPaths != null)
            return docPaths;
        return new HashMap<String, String>();
    }

    /**
     * Numeric fields are added only when ≥ 0 and text or date fields only when non-null, so for
     * example a page count of -1 leaves "document_page_count" out entirely.
     */
    public static HashMap<String, Object> buildDocumentMetadata(PublicationModel publication)
    {
        HashMap<String, Object> metadata = new HashMap<String, Object>();

        if (publication.getId() >= 0)
        {
            metadata.put("document_id", publication.getId());
        }
        if (publication.getDocType() != null)
        {
            metadata.put("document_type", publication.getDocType());
        }
        if (publication.getName() != null)
        {
            metadata.put("document_name", publication.getName());
        }
        // One formatter with pattern yyyy-MM-dd HH:mm:ss, in the device's default time zone, is
        // used for every date in the map.
        DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        if (publication.getReleaseDate() != null) {

            metadata.put("document_release_date", dateFormat.format(publication.getReleaseDate()));
        }
        if (publication.getSynopsys() != null)
        {
            metadata.put("document_synopsys", publication.getSynopsys());
        }
        if (publication.getPageCount() >= 0)
        {
            metadata.put("document_page_count", publication.getPageCount());
        }
        if (publication.getCover().getUrl() != null)
        {
            metadata.put("document_file_url", publication.getCover().getUrl());
        }
        if (publication.getPublicationGroupId() >= 0)
        {
            metadata.put("document_publication_group_id", publication.getPublicationGroupId());
        }
        if (publication.getPublicationGroupName() != null)
        {
            metadata.put("document_publication_group_name", publication.getPublicationGroupName());
        }
        if (publication.getPublisherName() != null)
        {
            metadata.put("document_publisher_name", publication.getPublisherName());
        }
        // The last-read date is always present and falls back to the current time.
        if (publication.getLastRead() != null)
        {
            metadata.put("document_last_read_date", dateFormat.format(publication.getLastRead()));
        } else {
            metadata.put("document_last_read_date", dateFormat.format(new Date(System.currentTimeMillis())));
        }
        if (publication.getLastReadPageNumber() >= 0)
        {
            metadata.put("document_last_read_pagenumber", publication.getLastReadPageNumber());
        }
        if (publication.getPassword() != null)
        {
            metadata.put("document_password", publication.getPassword());
        }
        if (publication.getFileSize() >= 0)
        {
            metadata.put("document_file_size", publication.getFileSize());
        }
        if (publication.getCover().getFileSha1Hash() != null)
        {
            metadata.put("document_hash_sha1", publication.getCover().getFileSha1Hash());
        }
        // The status is stored as the string "4", while ids, counts and sizes keep their numeric
        // types.
        metadata.put("document_status", String.valueOf(4));

        if (publication.getDownloadTime() != null)
        {
            metadata.put("document_download_time", dateFormat.format(publication.getDownloadTime()));
        }
        if (publication.getPurchaseTime() != null)
        {
            metadata.put("document_puchase_time", dateFormat.format(publication.getPurchaseTime()));
        }

        // The key input joins the stored "user_email", the first user identifier and
        // _PageReaderActivity's unique string, then MD5-hexes it. setInput is called before
        // getPublicKey, and the map stores what getPublicKey returns afterwards.
        String pw = PreferenceStore.getString2( "user_email" ) + AppUtils2.getUserIdentifier(GlobalApplication.getAppContext())[0] + _PageReaderActivity.getUniqueString();
        String publicKey = AppUtils.md5Hex( pw );

        AppInitializer.getInstance().setInput(publicKey);
        metadata.put("document_public_key", AppInitializer.getInstance().getPublicKey());

        Gson parser = new Gson();

        // Categories are stored as one JSON string, not as a list.
        metadata.put("document_category", parser.toJson(publication.getCategories()));

        return metadata;
    }

    /**
     * Deletes the matching downloaded publication's file and path entry. It then deletes every
     * file in the internal files dir named "<userId>_<zalvivioId>" for the user and the
     * document.
     */
    public static void deleteDocumentFiles(PublicationModel docMeta)
    {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(GlobalApplication.getAppContext());
        Gson jsonParser = new Gson();
        HashMap<String, String> docPaths = new HashMap<String, String>();
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        // The map stays empty when nothing is stored, so the removals below then save "{}".
        String docPathString = shared.getString( SessionStore.getUserId() + "downloaded_book_paths", null );
        if (docPathString != null)
            docPaths = (HashMap<String, String>) jsonParser.fromJson( docPathString, type );

        //from searching to ensure Status DL
        ModelRepository mRepository = ModelRepository.getInstance();
        // Only rows whose status column is "4" are considered, and each returned object is cast to
        // PublicationModel.
        List<Object> listPublication = mRepository.queryList( 40, "status = ? ",
                new String[]{ String.valueOf( 4 ) }, null );

        if (listPublication != null)
            for (PublicationModel publicationMetadata : (List<PublicationModel>) (List)listPublication)
            {
                // A row matches on the same id and a first category id of 4. The path-map entry
                // removed is keyed by the zalvivio id, not by the id.
                if (publicationMetadata.getId() == docMeta.getId() &&
                        ((Categories) publicationMetadata.getCategories().get( 0 )).getId() == 4) {
                    FileUtils.deleteFile( publicationMetadata.getTargetFilePath(), false );
                    docPaths.remove( publicationMetadata.getZalvivioId() );
                }
            }

        String docPathJSON = jsonParser.toJson( docPaths );
        // commit writes synchronously, so the updated map is on disk before the file scan starts.
        shared.edit().putString( SessionStore.getUserId() + "downloaded_book_paths", docPathJSON).commit();

        String filesPath = GlobalApplication.getAppContext().getFilesDir().getAbsolutePath();
        File folder = new File( filesPath );
        File[] listFiles = folder.listFiles();

        // The files are named "<userId>_<docId>": the name must start with the user ID and end
        // with the document's ID, each taken literally.
        String userIdRegex = Pattern.quote(String.valueOf(SessionStore.getUserId())) + "_(.*)";
        String docIdRegex = "(.*)_" + Pattern.quote(String.valueOf(docMeta.getZalvivioId()));

        if( listFiles != null ) {
            for (File child : listFiles) {
                String absoluteFileName = child.getAbsolutePath();
                String fileName = child.getName();
                // matches needs the whole name to fit. For user 12 and zalvivio id 345, "12_345"
                // and "12_x_345" are deleted, but "12_3456" and "123_345" are not.
                if (fileName.matches( userIdRegex ) && fileName.matches( docIdRegex ))
                    FileUtils.deleteFile( child.getAbsolutePath(), false );
            }
        }
    }

    /**
     * Deletes every stored status-4 publication file in category 4 and resets this user's path map
     * to an empty JSON object. It then deletes every internal file whose name starts with the
     * user ID and "_".
     */
    public static void deleteAllDownloadedFiles()
    {
        ModelRepository mRepository = ModelRepository.getInstance();
        List<Object> listPublication = mRepository.queryList( 40, "status = ? ",
                new String[]{ String.valueOf( 4 ) }, null );

        if (listPublication != null)
            for (PublicationModel publicationMetadata : (List<PublicationModel>) (List)listPublication)
            {
                // The id is not checked here, so every status-4 row whose first category id is 4
                // loses its file.
                if (((Categories) publicationMetadata.getCategories().get( 0 )).getId() == 4) {
                    FileUtils.deleteFile( publicationMetadata.getTargetFilePath(), false );
                }
            }

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(GlobalApplication.getAppContext());
        HashMap<String, String> docPaths = new HashMap<String, String>();
        Gson jsonParser = new Gson();
        String docPathJSON = jsonParser.toJson( docPaths );
        shared.edit().putString( SessionStore.getUserId() + "downloaded_book_paths", docPathJSON).commit();

        String filesPath = GlobalApplication.getAppContext().getFilesDir().getAbsolutePath();
        File folder = new File( filesPath );
        File[] listFiles = folder.listFiles();

        // Only the prefix counts: for user 12, "12_a" and "12_345" are deleted, but "123_a" is
        // not.
        String userIdRegex = Pattern.quote(String.valueOf(SessionStore.getUserId())) + "_(.*)";

        if( listFiles != null ) {
            for (File child : listFiles) {
                String fileName = child.getName();
                if (fileName.matches( userIdRegex ))
                    FileUtils.deleteFile( child.getAbsolutePath(), false );
            }
        }
    }

    /**
     * The deletions under the names their callers use.
     */
    public static void deleteContent(PublicationModel docMeta) {
        deleteDocumentFiles(docMeta);
    }

    public static void deleteDownloadedItems() {
        deleteAllDownloadedFiles();
    }

    /**
     * Read-modify-write of the stored map: an existing key is replaced, so saving "345" → "/a" and
     * then "345" → "/b" leaves only "/b".
     */
    public static void saveDownloadedBookPath(String bookId, String path)
    {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(GlobalApplication.getAppContext());
        Gson jsonParser = new Gson();
        String docPathString = shared.getString( SessionStore.getUserId() + "downloaded_book_paths", null );
        HashMap<String, String> docPaths = new HashMap<String, String>();
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        if (docPathString != null)
            docPaths = (HashMap<String, String>) jsonParser.fromJson( docPathString, type );

        docPaths.put( bookId, path );

        String docPathString2 = jsonParser.toJson( docPaths );
        shared.edit().putString( SessionStore.getUserId() +"downloaded_book_paths", docPathString2 ).commit();
    }

}
