/*
 * JPA entity recording a domain name in three forms: the customer part, the top-level part and the
 * full name. Each is a plain column with a getter and setter, and nothing here keeps the full name
 * consistent with the other two.
 */
package com.garneto.feedback.register.data;

import com.garneto.data.dto.AbstractDto;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class ReservationDomain extends AbstractDto {
	private static final long serialVersionUID = -6493762071772381387L;

	@Column
	private String customerDomainName;

	@Column
	private String fullDomainName;

	@Column
	private String topLevelDomainName;

	public String getTopLevelDomainName() {
		return topLevelDomainName;
	}

	public void setTopLevelDomainName(String topLevelDomainName) {
		this.topLevelDomainName = topLevelDomainName;
	}

	public String getFullDomainName() {
		return fullDomainName;
	}

	public void setFullDomainName(String fullDomainName) {
		this.fullDomainName = fullDomainName;
	}

	public String getCustomerDomainName() {
		return customerDomainName;
	}

	public void setCustomerDomainName(String customerDomainName) {
		this.customerDomainName = customerDomainName;
	}

}
