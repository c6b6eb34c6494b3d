/*
 * JPA entity holding one pricing rule: a tier key tied to a top-level domain, a comparator and a
 * customer domain name, ranked by priority. It also holds an estimated value with its own
 * comparator, a source strategy and a note. PriceTierRepository selects rows either by an exact
 * match on all three names or as a list for a top-level domain and comparator ordered by
 * descending priority.
 */
package com.garneto.feedback.register.data;

import com.google.common.base.MoreObjects;
import com.garneto.data.dto.AbstractDto;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity()
public class PriceTier extends AbstractDto {
	private static final long serialVersionUID = -294330814235449169L;

	@Column
	private String tierKey;

	@Column
	private String customerDomainName;

	@Column
	private String topLevelDomainName;

	@Column
	private String comparator;

	@Column
	private String note;

	/**
	 * Sort key for the repository's list query, where higher values come first; being a primitive,
	 * an unset row reads as 0.
	 */
	@Column
	private int priority;

	@Column
	private String estimatedValueComparator;

	/**
	 * New instances start at 0 until a value is set.
	 */
	@Column
	private long estimatedValue = 0L; 

	@Column
	private String sourceStrategy;

	public String getSourceStrategy() {
		return sourceStrategy;
	}

	public void setSourceStrategy(String sourceStrategy) {
		this.sourceStrategy = sourceStrategy;
	}

	public String getEstimatedValueComparator() {
		return estimatedValueComparator;
	}

	public void setEstimatedValueComparator(String estimatedValueComparator) {
		this.estimatedValueComparator = estimatedValueComparator;
	}

	public long getEstimatedValue() {
		return estimatedValue;
	}

	public void setEstimatedValue(long estimatedValue) {
		this.estimatedValue = estimatedValue;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTopLevelDomainName() {
		return topLevelDomainName;
	}

	public void setTopLevelDomainName(String topLevelDomainName) {
		this.topLevelDomainName = topLevelDomainName;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getCustomerDomainName() {
		return customerDomainName;
	}

	public void setCustomerDomainName(String value) {
		this.customerDomainName = value;
	}

	public String getComparator() {
		return comparator;
	}

	public void setComparator(String type) {
		this.comparator = type;
	}

	public String getTierKey() {
		return tierKey;
	}

	public void setTierKey(String priceTierKey) {
		this.tierKey = priceTierKey;
	}
	
	/**
	 * omitNullValues drops unset string fields from the text, while priority is an int and so
	 * always appears. Estimated value, its comparator, source strategy and note are never printed.
	 */
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				              .omitNullValues()
				              .add("tierKey", tierKey)
				              .add("customerDomainName", customerDomainName)
				              .add("topLevelDomainName", topLevelDomainName)
				              .add("comparator", comparator)
				              .add("priority", priority)
				              .toString();
	}

}
