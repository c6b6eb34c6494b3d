/*
 * JPA mapped superclass for persistable records with a Long id and creation and last-modified
 * timestamps stored as Joda DateTime. It is exposed as a FlexEntity whose uri and type DataUtil
 * computes from the record.
 */
package com.garneto.data.dto;

import com.garneto.data.DataUtil;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;
import org.joda.time.DateTime;
import org.springframework.data.jpa.domain.AbstractPersistable;

@MappedSuperclass
public abstract class AbstractDto extends AbstractPersistable<Long>
    implements FlexEntity, Modifiable {


  private static final long serialVersionUID = 1327663565112741149L;

  @Column
  @Type(type = "org.jadira.usertype.dateandtime.joda.PersistentDateTime")
  private DateTime lastModifiedDate = DateTime.now();

  @Column
  @Type(type = "org.jadira.usertype.dateandtime.joda.PersistentDateTime")
  private DateTime createdDate = DateTime.now();

  public AbstractDto() {
    super();
    if (null == this.getCreatedDate()) {
      this.setCreatedDate(new DateTime());
      this.setLastModifiedDate(this.getCreatedDate());
    }
    if (null == this.getLastModifiedDate()) {
      this.setLastModifiedDate(new DateTime());
    }
  }

  public DateTime getCreatedDate() {
    return this.createdDate;
  }

  public void setCreatedDate(DateTime dateCreated) {
    this.createdDate = dateCreated;
  }

  @Override
  public DateTime getLastModifiedDate() {
    return this.lastModifiedDate;
  }

  public void setLastModifiedDate(DateTime lastModified) {
    this.lastModifiedDate = lastModified;
  }

  @Override
  public String getUri() {
    return DataUtil.calculateRecordUri(this);
  }

  @Override
  @NotNull
  public String getType() {
    // The type is derived from the record by DataUtil and is not stored in a column.
    return DataUtil.calculateRecordType(this);
  }

}
