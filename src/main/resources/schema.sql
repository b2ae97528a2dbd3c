-- Points kept per player when use-mysql is on in mysql.yml; the table name is its stored-data value.
CREATE TABLE IF NOT EXISTS `splegg_playerdata` (
  player VARCHAR(16) NOT NULL PRIMARY KEY,
  points INT NOT NULL DEFAULT 0
);
