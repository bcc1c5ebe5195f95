-- Schema and competition rows of the home screen. DatabaseHelper.onUpgrade runs this script again
-- on an existing database, so each statement leaves existing tables and rows as they are.
CREATE TABLE IF NOT EXISTS feed (id INTEGER PRIMARY KEY, url TEXT, title TEXT NOT NULL, countryCode TEXT, desc TEXT, flag TEXT, pubdate TEXT, times INTEGER NOT NULL DEFAULT 0, stamp TEXT);
CREATE TABLE IF NOT EXISTS followingMatches (url TEXT PRIMARY KEY);
INSERT OR IGNORE INTO feed (id, url, title, countryCode, desc, flag, pubdate, times, stamp) VALUES
(1, 'http://www.news-feed.example/apiFootballScores/readNews.php', 'News', '', 'Football news', 'flags/news.png', '', 0, ''),
(2, 'http://www.news-feed.example/apiFootballScores/readLive.php', 'Live scores', '', 'Matches being played now', 'flags/live.png', '', 0, ''),
(3, 'http://www.news-feed.example/apiFootballScores/readLeague.php?id=championsleague', 'Champions League', 'eu', 'UEFA Champions League', 'flags/eu.png', '', 0, ''),
(4, 'http://www.news-feed.example/apiFootballScores/readLeague.php?id=england', 'England Premier League', 'en', 'Premier League', 'flags/en.png', '', 0, ''),
(5, 'http://www.news-feed.example/apiFootballScores/readLeague.php?id=scotland', 'Scotland Premiership', 'sc', 'Scottish Premiership', 'flags/sc.png', '', 0, ''),
(6, 'http://www.news-feed.example/apiFootballScores/readLeague.php?id=wales', 'Wales Premier League', 'wa', 'Cymru Premier', 'flags/wa.png', '', 0, ''),
(7, 'http://www.news-feed.example/apiFootballScores/readLeague.php?id=spain', 'Spain La Liga', 'es', 'Primera Division', 'flags/es.png', '', 0, ''),
(8, 'http://www.news-feed.example/apiFootballScores/readLeague.php?id=germany', 'Germany Bundesliga', 'de', 'Bundesliga', 'flags/de.png', '', 0, ''),
(9, 'http://www.news-feed.example/apiFootballScores/readLeague.php?id=friendly', 'Friendly matches', '', 'International friendlies', 'flags/friendly.png', '', 0, '');
