-- the table Log4jCustomAppender writes database log events into (Log4jService.addLogs)
CREATE TABLE IF NOT EXISTS log (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  logname VARCHAR(64),
  username VARCHAR(64),
  class VARCHAR(255),
  mothod VARCHAR(128),
  createtime DATETIME,
  loglevel VARCHAR(16),
  msg TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8;
