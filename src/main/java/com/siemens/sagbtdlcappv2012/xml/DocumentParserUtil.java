package com.siemens.sagbtdlcappv2012.xml;

import com.siemens.sagbtdlcappv2012.model.Document;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DocumentParserUtil {

	/**
	 * Collects every "DLC.Asset" element into a Document, mapping known child element names to
	 * fields and ignoring the rest.
	 */
	public static ArrayList<Document> parseDocuments(Element rootElement) throws Exception {
		ArrayList<Document> documents = new ArrayList<Document>();
		
		NodeList items = rootElement.getElementsByTagName("DLC.Asset");	    	    
		int nItems = items.getLength();

	    for(int i=0; i<nItems; i++) {
	    	Node item = items.item(i);
			NodeList properties = item.getChildNodes();
			
			Document doc = new Document();
			for(int j=0; j< properties.getLength(); j++) {
				Node property = properties.item(j);
				String nodeName = property.getNodeName();					
				String value = "";
				
				try {
					value =  property.getFirstChild().getNodeValue();	
				} catch(Exception e) {
					
				}
				
				// loading all data
				if(nodeName.equals("DC.Identifier")) {
					doc.setId(value);
				}
								
				if(nodeName.equals("DC.Type")) {
					doc.setType(value);
				}
								
				if(nodeName.equals("DC.Date.issued")) {
					doc.setIssued(value);
				}
				
				if(nodeName.equals("DC.Date.modified")) {
					doc.setModified(value);
				}
				
				if(nodeName.equals("DC.Title")) {
					doc.setTitle(value);
				}
				
				if(nodeName.equals("NGCM.Keywords")) {
					doc.setKeywords(value);
				}
				
				if(nodeName.equals("DC.Description.brand")) {
					doc.setBrand(value);
				}
				
				if(nodeName.equals("DC.Asset.brochure.orderno")) {
					doc.setOrderNo(value);
				}
				
				if(nodeName.equals("DC.Language")) {
					doc.setLanguage(value);
				}
				
				// Splitting the URL and rebuilding it through the multi-argument URI constructor
				// percent-encodes characters such as spaces in the path or query. A URL that is
				// already a valid URI is kept as it is, as that constructor would quote the "%" of
				// its escapes once more. An empty or malformed value leaves the field unset, as a
				// missing element does, and the document is still listed.
				try {
					if(nodeName.equals("DC.Source.Thumbnail")) {
						doc.setThumbnailUrl(encodedUrl(value));
					}
					
					if(nodeName.equals("DC.Source")) {					
						doc.setSource(encodedUrl(value));
					}
				} catch(Exception e) {
					
				}
				
				if(nodeName.equals("SC.Format.extent.size")) {
					doc.setAssetSize(value);
				}
				
				if(nodeName.equals("DC.Description.abstract")) {
					doc.setDescriptionAbstract(value);
				}
				
				if(nodeName.equals("SC.Format.mimetype")) {
					doc.setMimeType(value);
				}
				
				if(nodeName.equals("DC.Asset.extension")) {
					doc.setExtension(value);
				}
				
				if(nodeName.equals("SC.Coverage.spatial.country")) {
					doc.setCountry(value);
				}
				
				if(nodeName.equals("SC.Coverage.spatial.orgUnit")) {
					doc.setOrgUnit(value);
				}
				
				if(nodeName.equals("Product.group")) {
					doc.setGroup(value);
				}
				
				if(nodeName.equals("DC.Source.Tracking")) {
					doc.setTrackingUrl(value);
				}
			}
			
			documents.add(doc);
		}
	    
	    return documents;
	}

	/**
	 * The URL as served when it is already a valid URI; otherwise rebuilt through the
	 * multi-argument URI constructor, which percent-encodes characters such as spaces.
	 */
	private static String encodedUrl(String value) throws MalformedURLException, URISyntaxException {
		URL url = new URL(value);
		URI uri;
		try {
			uri = new URI(value);
		} catch(URISyntaxException e) {
			uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
		}
		return uri.toURL().toString();
	}
}
