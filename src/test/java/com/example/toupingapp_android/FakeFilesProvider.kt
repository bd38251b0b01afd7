/*
 * Serves query, getType and openFile from the in-memory listings map in the companion, which test
 * code and every installed instance share. install registers an instance for an authority through
 * Robolectric, and addMedia and addDocument fill listings. query returns rows only for a Uri that
 * is exactly a listing key, and insert, delete and update change nothing.
 */
package com.example.toupingapp_android

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import java.io.File
import java.io.FileNotFoundException
import org.robolectric.Robolectric

/**
 * Stand-in for the phone's content providers in tests and the launcher: the media store (authority
 * "media") and a documents folder. Each listing (a collection Uri) holds entries kept in memory; an
 * entry with no bytes cannot be opened.
 */
class FakeFilesProvider : ContentProvider() {

    /**
     * modified is also the value query returns for any requested column it does not match by name.
     */
    class Entry(val uri: Uri, val name: String, val mime: String, val bytes: ByteArray?, val modified: Long)

    companion object {
        /**
         * Keyed by collection Uri and never cleared here, so each test clears it after itself.
         */
        val listings = mutableMapOf<Uri, MutableList<Entry>>()

        fun add(collection: Uri, entry: Entry) {
            listings.getOrPut(collection) { mutableListOf() }.add(entry)
        }

        fun install(authority: String) {
            Robolectric.buildContentProvider(FakeFilesProvider::class.java)
                .create(ProviderInfo().apply { this.authority = authority })
        }

        /** Documents folder of the stand-in documents provider, as the system folder picker returns it. */
        val DOCS_TREE: Uri = DocumentsContract.buildTreeDocumentUri("com.example.docs", "root")

        /** Puts files into the media store's images or videos, newest first; returns their Uris. */
        fun addMedia(collection: Uri, mime: String, files: List<ByteArray?>): List<Uri> = files.mapIndexed { i, bytes ->
            val uri = Uri.withAppendedPath(collection, "${listings[collection].orEmpty().size + 1}")
            // The Uri's last segment is the entry's 1-based position in its collection, so a third
            // image becomes …/images/media/3 named "3". modified counts down from 1,000,000 by
            // index within one call, so earlier files in a call are newer.
            add(collection, Entry(uri, uri.lastPathSegment!!, mime, bytes, 1_000_000L - i))
            uri
        }

        fun addDocument(name: String, mime: String, modified: Long): Uri {
            // The document id is the file name, so two documents with the same name share a Uri;
            // the entry's bytes are the name's bytes.
            val uri = DocumentsContract.buildDocumentUriUsingTree(DOCS_TREE, name)
            // Stored under the root's children Uri, the key a query of that folder must use to get
            // rows.
            add(DocumentsContract.buildChildDocumentsUriUsingTree(DOCS_TREE, "root"), Entry(uri, name, mime, name.toByteArray(), modified))
            return uri
        }

        /**
         * Linear search over every listing, and the first match wins if a Uri was added twice.
         */
        private fun entry(uri: Uri) = listings.values.flatten().firstOrNull { it.uri == uri }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // A query with no projection returns null rather than a cursor of all columns.
        val columns = projection ?: return null
        val cursor = MatrixCursor(columns)
        // A Uri that is not a listing key also returns null, not an empty cursor.
        for (entry in listings[uri] ?: return null) {
            // _id is the last path segment read as a number, _size is 0 for an entry with no
            // bytes, and every other column gets the modified time.
            cursor.addRow(columns.map { column ->
                when (column) {
                    "_id" -> entry.uri.lastPathSegment!!.toLong()
                    "document_id" -> entry.uri.lastPathSegment
                    "_display_name" -> entry.name
                    "mime_type" -> entry.mime
                    "_size" -> entry.bytes?.size ?: 0
                    else -> entry.modified
                }
            })
        }
        return cursor
    }

    override fun getType(uri: Uri) = entry(uri)?.mime

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // An unknown Uri or an entry with null bytes throws FileNotFoundException, which the cast
        // tests use as an unreadable file.
        val bytes = entry(uri)?.bytes ?: throw FileNotFoundException("cannot open $uri")
        // The bytes are copied to a temporary file for the descriptor to open; deleteOnExit
        // removes it only when the JVM ends.
        val file = File.createTempFile("fake", null).apply { writeBytes(bytes); deleteOnExit() }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
