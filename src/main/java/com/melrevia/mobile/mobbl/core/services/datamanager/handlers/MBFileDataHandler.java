/*
 * Stores each document as the UTF-8 XML file "name.xml" in the application's files folder and
 * reads it back with MBXmlDocumentParser, using the document's definition. Both methods are
 * synchronized on the handler, so a load through this instance cannot overlap a store through it.
 */
package com.melrevia.mobile.mobbl.core.services.datamanager.handlers;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;
import com.melrevia.mobile.mobbl.core.model.MBDocument;
import com.melrevia.mobile.mobbl.core.model.MBXmlDocumentParser;
import com.melrevia.mobile.mobbl.core.services.MBMetadataService;
import com.melrevia.mobile.mobbl.core.services.a.MBDataHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores documents as XML files in the application's files folder, so they survive a restart of
 * the application; a document never stored is new.
 */
public class MBFileDataHandler extends MBDataHandler
{
  /**
   * For example, the document "Session" maps to Session.xml in the files folder.
   */
  private static File fileFor(String documentName)
  {
    return new File(MBApplicationController.getInstance().getFilesDir(), documentName + ".xml");
  }

  @Override
  public synchronized MBDocument loadDocument(String documentName)
  {
    File file = fileFor(documentName);
    // A document that was never stored comes back as a new one built from its definition, so this
    // method does not return null for it.
    if (!file.exists())
    {
      return MBMetadataService.getInstance().getDefinitionForDocumentName(documentName).createDocument();
    }
    try
    {
      InputStream in = new FileInputStream(file);
      try
      {
        return MBXmlDocumentParser.parse(in, MBMetadataService.getInstance().getDefinitionForDocumentName(documentName));
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      // Read and parse failures are wrapped together with the file's path.
      throw new IllegalStateException("Reading " + file, e);
    }
  }

  @Override
  public synchronized void storeDocument(MBDocument document)
  {
    File file = fileFor(document.getName());
    try
    {
      // Opening the stream truncates any existing file; the whole document is serialized to a
      // string before anything is written.
      OutputStream out = new FileOutputStream(file);
      try
      {
        out.write(MBXmlDocumentParser.write(document).getBytes("UTF-8"));
      }
      finally
      {
        out.close();
      }
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Writing " + file, e);
    }
  }
}
