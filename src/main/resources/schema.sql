CREATE TABLE fintech_config (
	name VARCHAR(255) PRIMARY KEY,
	value VARCHAR(1000)
);

CREATE TABLE events (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	api_name VARCHAR(255),
	reference_id VARCHAR(255),
	workitem_id VARCHAR(255),
	vendor VARCHAR(255),
	tenant_id VARCHAR(255),
	status VARCHAR(50),
	response_code INT,
	error_message VARCHAR,
	call_type VARCHAR(50),
	created_at TIMESTAMP
);

CREATE TABLE req_res_log (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	event_id BIGINT REFERENCES events(id),
	request VARCHAR,
	response VARCHAR,
	created_at TIMESTAMP
);
