CREATE TABLE IF NOT EXISTS collection_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    server_code VARCHAR(64),
    type INT,
    create_time DATETIME
);

CREATE TABLE IF NOT EXISTS collection_enum (
    name VARCHAR(128),
    code VARCHAR(64),
    type VARCHAR(32),
    sort INT
);
