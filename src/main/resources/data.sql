INSERT INTO fintech_config (name, value) VALUES
('karza.itr.mock_flag', 'false'),
('karza.itr.test_base_url', 'http://localhost:8089'),
('karza.itr.base_url', 'https://api.karza.in'),
('karza.itr.access_verify', '/v2/itr/efiling-access'),
('karza.itr.itr_authenticate', '/v2/itr/authenticate'),
('karza.itr.proxy.enabled', 'false'),
('karza.itr.proxy.host', 'localhost'),
('karza.itr.proxy.port', '3128');
