package com.siemens.sagbtdlcappv2012.model;

import java.io.Serializable;

/**
 * A document (brochure, flyer, ...) as parsed from the server's XML. Stored by Java serialization
 * in the My Documents, favorites and brochures maps, so the serialVersionUID must stay fixed.
 */
public class Document implements Serializable
{

	/**
	 * Changing it makes stored documents fail to deserialize. Renaming or retyping a field below
	 * also loses or breaks stored values.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String issued;
	private String modified;
	private String title;
	private String keywords;
	private String brand;
	private String orderNo;
	private String language;
	private String thumbnailUrl;
	private String source;
	private String assetSize;
	private String descriptionAbstract;
	private String mimeType;
	private String extension;
	private String country;
	private String orgUnit;
	private String group;
	private String trackingUrl;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getIssued()
	{
		return issued;
	}

	public void setIssued(String issued)
	{
		this.issued = issued;
	}

	public String getModified()
	{
		return modified;
	}

	public void setModified(String modified)
	{
		this.modified = modified;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getKeywords()
	{
		return keywords;
	}

	public void setKeywords(String keywords)
	{
		this.keywords = keywords;
	}

	public String getBrand()
	{
		return brand;
	}

	public void setBrand(String brand)
	{
		this.brand = brand;
	}

	public String getOrderNo()
	{
		return orderNo;
	}

	public void setOrderNo(String orderNo)
	{
		this.orderNo = orderNo;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getThumbnailUrl()
	{
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl)
	{
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * URL of the PDF itself.
	 */
	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	/**
	 * Size of the PDF in bytes, as the server's text.
	 */
	public String getAssetSize()
	{
		return assetSize;
	}

	public void setAssetSize(String assetSize)
	{
		this.assetSize = assetSize;
	}

	public String getDescriptionAbstract()
	{
		return descriptionAbstract;
	}

	public void setDescriptionAbstract(String descriptionAbstract)
	{
		this.descriptionAbstract = descriptionAbstract;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	public void setExtension(String extension)
	{
		this.extension = extension;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setOrgUnit(String orgUnit)
	{
		this.orgUnit = orgUnit;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	public String getTrackingUrl()
	{
		return trackingUrl;
	}

	public void setTrackingUrl(String trackingUrl)
	{
		this.trackingUrl = trackingUrl;
	}

	/**
	 * Name of the cover image (downloaded from the thumbnail URL) in the app's files directory.
	 */
	public String getCoverImageFileName()
	{
		return "cover_" + getFileNameId();
	}

	/**
	 * Name of the scaled copy of the cover in the app's files directory.
	 */
	public String getThumbnailFileName()
	{
		return "thumbnail_" + getFileNameId();
	}

	/**
	 * Name of the PDF in the app's files directory; it is also appended to the PdfProvider URI.
	 */
	public String getPdfFileName()
	{
		// The name holds only letters, digits, '-', '_' and ".pdf", so it passes PdfProvider's
		// file name check. Changing a prefix or this suffix leaves files saved under the old names
		// behind.
		return "document_" + getFileNameId() + ".pdf";
	}

	/**
	 * The id as one file name and URI path segment: letters, digits and '-' are kept, any other
	 * character becomes '_' and its four hex digits, e.g. "A 1/2" gives "A_00201_002f2". The names
	 * depend on the id alone, so a parsed and a stored copy of a document share their files, and
	 * two ids never share a name.
	 */
	private String getFileNameId()
	{
		// A null id becomes the text "null", so every document without an id shares one set of
		// files.
		String text = String.valueOf(id);
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// Only ASCII ranges are kept, so an accented letter is escaped too.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-')
			{
				name.append(c);
			}
			else
			{
				// OR-ing in 0x10000 gives five hex digits and substring(1) keeps the last four;
				// for example, '/' gives "1002f" and then "002f".
				name.append('_').append(Integer.toHexString(0x10000 | c).substring(1));
			}
		}
		return name.toString();
	}
}
